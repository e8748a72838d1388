/*
 * Yields a string value that an automatic choice compares with its item values.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

public interface IValueSelector {
    String GetValue();
}
