/*
 * Wraps an IReflectionOverwrite and memoizes its two map-producing calls. The first call to each
 * getter asks the wrapped object and keeps the returned map, and later calls return that same map
 * instance.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.format;

import de.obvitix.mobile.android.spedionapp.util.reflection.IReflectionOverwrite;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionResult;

import java.util.HashMap;

public class LazyLoadingReflectionCache implements IReflectionOverwrite {
	/**
	 * Replacing base after a map was fetched does not refresh that map, since nothing clears the
	 * cached fields.
	 */
	public IReflectionOverwrite base;
	
	public LazyLoadingReflectionCache(IReflectionOverwrite base){
		this.base=base;
	}
	
	
	
	private HashMap<String, ReflectionResult> FieldNameHashMap;

	public HashMap<String, ReflectionResult> getAllValuesWithFieldNameKey() {
		// A null result from base is not remembered, so base is asked again on the next call.
		if (FieldNameHashMap == null)
			FieldNameHashMap = base.getAllValuesWithFieldNameKey();
		return FieldNameHashMap;
	}

	private HashMap<String, ReflectionResult> XmlAttributeNameHashMap;

	public HashMap<String, ReflectionResult> getAllValuesWithXmlAttributeNameKey() {
		if (XmlAttributeNameHashMap == null)
			XmlAttributeNameHashMap = base.getAllValuesWithXmlAttributeNameKey();
		return XmlAttributeNameHashMap;
	}

}
