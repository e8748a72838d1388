/*
 * Plain holder for one average tile: title, value text with unit, and tendency.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco;

public class EcoArrowData {
    public String title;
    public String value;
    public double tendence;
}
