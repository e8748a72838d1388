/*
 * Holds one difference found by a comparison: the key, the soll and ist values as text, the XML
 * attribute name, a description, the kind of change and an update time. Equality and hash code
 * depend on the key alone, so two diffs with the same key count as equal whatever their values. A
 * diff is an Update unless the type is set.
 */
package de.obvitix.mobile.android.spedionapp.util.reflection;

import java.io.Serializable;
import java.util.Date;

public class EasyCompareDiff implements Serializable
{
	@Override
	public boolean equals(Object obj) 
	{
		if(!(obj instanceof EasyCompareDiff))
		{
			return false;
		}
		EasyCompareDiff other = (EasyCompareDiff)obj;
		
		// Two null keys are equal; one null key is unequal; otherwise the key strings decide.
		if(key != null || other.key != null)
		{
			if(key == null || other.key == null)
				return false;
			if(!key.equals(other.key))
				return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() 
	{
		int result = 0;
		// Uses only the key, as equals does, so equal diffs always share a hash; a null key gives
		// 0.
		result = (key != null ? key.hashCode() : 0) * 37;
		return result;
	}
	
	@Override
	public String toString() 
	{
		String result = "CompareDiff[";
		result += "Key=" + key;
		result += ";Soll=" + sollValue;
		result += ";Ist=" + istValue;
		result += ";XmlAtt=" + xmlAttributeName;
		result += ";Desc=" + desc;
		result += ";Type=" + diffType;
		result += "]";
		return result;
	}
	
	
	private static final long serialVersionUID = -838579044577221799L;
	
	public String key;
	
	public String sollValue;
	
	public String istValue;
	
	/**
	 * the name of the xml attribute (e.g. from a Field)
	 */
	public String xmlAttributeName;
	
	/**
	 * the diff description
	 */
	public String desc;
	
	public DiffType diffType = DiffType.Update;
	
	public Date updateTime;
	
	public enum DiffType
	{
		Add,
		Update,
		Delete
	}
}
