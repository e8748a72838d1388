/*
 * Resolves a value by XML attribute name within an Android context.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.format;

import android.content.Context;

public interface IValueByXmlAttributeNameSelector{
    public Object getValueByXmlAttributeName(String xmlAttibuteName, Context context);
}
