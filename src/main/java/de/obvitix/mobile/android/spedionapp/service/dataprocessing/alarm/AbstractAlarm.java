/*
 * Empty abstract type with no members or behaviour of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public abstract class AbstractAlarm {
}
