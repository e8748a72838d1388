/*
 * Holds replacement values keyed by XML attribute name and serves them through
 * IValueByXmlAttributeNameSelector. add overwrites any earlier value stored under the same name.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Speichert Ersetzungswerte zu XML-Attributnamen.
 */
public class ActionLabelReplacementStorage implements
        IValueByXmlAttributeNameSelector, Serializable {
    private static final long serialVersionUID = 2432557839965973579L;
    private HashMap<String, String> storage = new HashMap<String, String>();

    public void add(String xmlAttributeName, String value) {
        this.storage.put(xmlAttributeName, value);
    }

    @Override
    public Object getValueByXmlAttributeName(String attributeName,
                                             Context context) {
        // The context is not used. An unknown name returns null, and so does a name that was
        // stored with a null value.
        if (this.storage.containsKey(attributeName)) {
            return this.storage.get(attributeName);
        } else {
            return null;
        }
    }
}
