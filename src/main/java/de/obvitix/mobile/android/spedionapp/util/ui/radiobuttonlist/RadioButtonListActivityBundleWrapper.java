/*
 * Typed accessors over a Bundle that carries the radio button list screen's input and its result.
 * Every value is read from and written to the wrapped bundle itself, so getBundle returns the live
 * bundle with all changes made through the setters.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RadioButtonListActivityBundleWrapper {
    /**
     * These fields hold bundle keys, not values. The setters' parameters shadow them, which is why
     * the setters use the this. prefix.
     */
    private final String choice1Label = "choice1Label";
    private final String choice2Label = "choice2Label";
    private final String titleText = "titleText";
    private final String descText = "descText";
    private final String hintText = "hintText";
    private final String elementList = "elementList";
    private final String allowBackPress = "allowBackPress";
    private final Bundle bundle;

    public RadioButtonListActivityBundleWrapper() {
        bundle = new Bundle();
    }

    /**
     * A null bundle is replaced by an empty one, so the getters return null or false instead of
     * failing.
     */
    public RadioButtonListActivityBundleWrapper(Bundle bundle) {
        if (bundle != null)
            this.bundle = bundle;
        else
            this.bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setAllowBackPress(boolean allowBackPress) {
        getBundle().putBoolean(this.allowBackPress, allowBackPress);
    }

    /**
     * Returns false when the key was never set, so back navigation is off by default.
     */
    public boolean getAllowBackPress() {
        return getBundle().getBoolean(allowBackPress);
    }

    public String getChoice1Label() {
        return getBundle().getString(choice1Label);
    }

    public void setChoice1Label(String choice1Label) {
        getBundle().putString(this.choice1Label, choice1Label);
    }

    public String getChoice2Label() {
        return getBundle().getString(choice2Label);
    }

    public void setChoice2Label(String choice2Label) {
        getBundle().putString(this.choice2Label, choice2Label);
    }

    public String getTitleText() {
        return getBundle().getString(titleText);
    }

    public void setTitleText(String titleText) {
        getBundle().putString(this.titleText, titleText);
    }

    public String getDescText() {
        return getBundle().getString(descText);
    }

    public void setDescText(String descText) {
        getBundle().putString(this.descText, descText);
    }

    public String getHintText() {
        return getBundle().getString(hintText);
    }

    public void setHintText(String hintText) {
        getBundle().putString(this.hintText, hintText);
    }

    /**
     * The cast assumes the stored value is a List of elements, and the method returns null when
     * the key is absent. The copy is shallow, so its elements are the same objects that are stored
     * in the bundle.
     */
    public LinkedList<RadioButtonListChoiceElement> getElementList() {
        List<RadioButtonListChoiceElement> tmpList = (List<RadioButtonListChoiceElement>) getBundle().getSerializable(this.elementList);
        return tmpList == null ? null : new LinkedList<>(tmpList);
    }

    public void setElementList(LinkedList<RadioButtonListChoiceElement> elementList) {
        getBundle().putSerializable(this.elementList, elementList);
    }
}
