/*
 * Plain holder for one selectable entry: a display key, an attached object, a boolean value flag,
 * and an optional icon id with a flag for keeping the icon's colour; toString returns the key, so
 * list adapters that render via toString show it.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

public class ChoiceElement {
    public String key;
    public Object object;
    public boolean value;

    public Integer iconID;
    public boolean keepIconColor = false;

    public ChoiceElement() {

    }

    public ChoiceElement(String key, Object object, Integer iconID) {
        this(key, object);
        this.iconID = iconID;
    }

    public ChoiceElement(String key, Object object, Integer iconID, boolean keepIconColor) {
        this(key, object);
        this.iconID = iconID;
        this.keepIconColor = keepIconColor;
    }

    public ChoiceElement(String key, Object object) {
        super();
        this.key = key;
        this.object = object;
    }

    @Override
    public String toString() {
        return key;
    }
}
