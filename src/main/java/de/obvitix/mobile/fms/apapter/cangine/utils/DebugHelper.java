/*
 * Turns byte data into text for log lines through ByteArrayConverter.toHexString. It accepts
 * primitive arrays, boxed arrays or byte lists, and the list form is first converted to a
 * primitive array by ByteListConverter.
 */
package de.obvitix.mobile.fms.apapter.cangine.utils;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteListConverter;

import java.util.List;

public class DebugHelper
{
	public DebugHelper()
	{
	}

	public static String PrintableData(byte[] data)
	{
		return ByteArrayConverter.toHexString(data);
	}

	public static String PrintableData(Byte[] data)
	{
		return ByteArrayConverter.toHexString(data);
	}

	public static String PrintableData(List<Byte> data)
	{
		return ByteArrayConverter.toHexString(ByteListConverter.toByteArray(data));
	}
}
