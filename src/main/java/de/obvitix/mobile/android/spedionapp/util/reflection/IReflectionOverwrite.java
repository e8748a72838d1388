/*
 * Lets an object hand over its own field values, keyed by field name or by XML attribute name,
 * instead of having them read by reflection.
 */
package de.obvitix.mobile.android.spedionapp.util.reflection;

import java.util.HashMap;

public interface IReflectionOverwrite {
	HashMap<String, ReflectionResult> getAllValuesWithFieldNameKey();
	HashMap<String, ReflectionResult> getAllValuesWithXmlAttributeNameKey();
}
