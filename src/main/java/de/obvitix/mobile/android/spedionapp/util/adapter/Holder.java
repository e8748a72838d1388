/*
 * Generic holder whose single public field can be read and reassigned.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

/**
 * Mutable box for a value that an inner class or a recursive call has to set.
 */
public class Holder<T> {

    public T value;
}
