/*
 * Carries one field value with its declared type and XML attribute name, as filled by getFieldsMap
 * or by IReflectionOverwrite implementations.
 */
package de.obvitix.mobile.android.spedionapp.util.reflection;

import java.lang.reflect.Type;

public class ReflectionResult {

	public ReflectionResult(){ 
	} 
	
	/**
	 * Without a type given, the type is String.class.
	 */
	public ReflectionResult(Object o, String xmlName){
		this(o, xmlName, String.class);
	}
	
	public ReflectionResult(Object o, String xmlName, Type t){
		this.object = o;
		this.xmlAttributeName = xmlName;
		this.type = t;
	}
	
	public String xmlAttributeName;
	public Object object;
	public Type type;
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof ReflectionResult))
			return false;
		
		ReflectionResult other = (ReflectionResult)obj;
		// All three fields must match, with nulls equal only to nulls.
		if(!EqualsUtil.areEqual(type, other.type))
			return false;
		if(!EqualsUtil.areEqual(object, other.object))
			return false;
		if(!EqualsUtil.areEqual(xmlAttributeName, other.xmlAttributeName))
			return false;

		return true;
	}
	
	@Override
	public int hashCode() {
		int result = 1;
		result = 31*result + (type == null ? 0 : type.hashCode());
		result = 31*result + (object == null ? 0 : object.hashCode());
		// Mixes the same three fields that equals compares, so equal results share a hash.
		result = result * 13 + ((xmlAttributeName == null) ? 0 : xmlAttributeName.hashCode());
		return result;
	}
}
