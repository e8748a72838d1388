/*
 * Three named positions within a month: start, middle and end.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

public enum SpecialDay {
	StartOfMonth, MidOfMonth, EndOfMonth
}
