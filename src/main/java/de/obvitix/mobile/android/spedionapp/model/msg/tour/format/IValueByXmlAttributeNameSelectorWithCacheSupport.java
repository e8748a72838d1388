/*
 * Combines the attribute lookup with IReflectionOverwrite and adds an overload that also receives
 * a LazyLoadingReflectionCache, from which lookups can draw reflection maps.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.format;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.reflection.IReflectionOverwrite;

public interface IValueByXmlAttributeNameSelectorWithCacheSupport extends
		IValueByXmlAttributeNameSelector, IReflectionOverwrite {
	public Object getValueByXmlAttributeName(String xmlAttibuteName,
			Context context, LazyLoadingReflectionCache xmlCache);
}
