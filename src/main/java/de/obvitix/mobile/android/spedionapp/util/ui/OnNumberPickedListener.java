/*
 * Callback receiving the picked number as a String.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

public interface OnNumberPickedListener {

    public void onNumberPicker(String pickedNumber);
}
