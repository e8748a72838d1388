/*
 * Null-safe equality: two nulls are equal, exactly one null is unequal, and otherwise
 * obj1.equals(obj2) decides.
 */
package de.obvitix.mobile.android.spedionapp.util.object;

public class ObjectUtils
{
	public static boolean equals(Object obj1, Object obj2)
    {
		if(obj1==null && obj2==null) return true;
		if(obj1!=null && obj2!=null) return obj1.equals(obj2);
		return false;
    }
}
