package de.obvitix.mobile.android.spedionapp.ui;

/**
 * Leere Platzhalterklasse.
 */
abstract public class ReservedBaseClassC {}
