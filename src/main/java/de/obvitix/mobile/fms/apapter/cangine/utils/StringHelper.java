/*
 * True for null or "", while a whitespace-only string counts as non-empty.
 */
package de.obvitix.mobile.fms.apapter.cangine.utils;

public class StringHelper 
{
	public static boolean isNullOrEmpty(String string)
	{
		return string == null || string.equals("");
	}
}
