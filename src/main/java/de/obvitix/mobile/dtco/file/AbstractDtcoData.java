/*
 * Provides the big-endian readers shared by decoded tachograph data classes, all working on a
 * DecodeData cursor. Each reader takes bytes from dd.data at dd.offset and moves the offset past
 * them, so calls must follow the field order of the record. Values come out as integers, BCD digit
 * strings, ASCII or ISO-8859 text, hex strings and dates from epoch seconds. toXml serialises the
 * object with Simple XML.
 */
package de.obvitix.mobile.dtco.file;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteConverter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbstractDtcoData implements IDtcoData
{

	private static final long serialVersionUID = -6063559009313041725L;

	/**
	 * Gives two characters per byte, high nibble first. Nibbles 0 to 9 become digits and 10 to 15
	 * become '_'; for example, 0x1F gives "1_" and 0x42 gives "42".
	 */
	protected String convertBCDStringIntoString(byte[] bytes)
	{
		String ret = new String();

		for (int i=0; i<bytes.length; i++)
		{
			int c1 = ((bytes[i] & 0xF0) >> 4) + 0x30;
			int c2 = (bytes[i] & 0xF) + 0x30;

			if (c1>0x39)
			{
				c1 = 0x5F;
			}
			if (c2>0x39)
			{
				c2 = 0x5F;
			}
			ret = ret + (char) c1 + (char) c2;
		}
		return ret;
	}

	protected String getASCIIString(DecodeData dd, int length)
	{
		try
		{
			return new String(getBytes(dd, length), "ASCII").trim();
		}
		catch (UnsupportedEncodingException ex)
		{
			return "";
		}
	}

	/**
	 * Drops '_' fillers before parsing. Any exception, such as a number too big for int, yields 0.
	 */
	protected int getBCDInt(DecodeData dd, int length)
	{
		try
		{
			return new Integer(getBCDString(dd, length).replace("_", ""));
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	protected String getBCDString(DecodeData dd, int length)
	{
		return convertBCDStringIntoString(getBytes(dd, length));
	}

	/**
	 * Only a byte equal to 1 reads as true; 0, 2 or 0xFF read as false.
	 */
	public boolean getBool(DecodeData dd)
	{
		return getInt(dd, 1) == 1;
	}

	protected byte getByte(DecodeData dd)
	{
		byte ret = dd.data[dd.offset];
		dd.offset++;
		return ret;
	}

	/**
	 * Throws IndexOutOfBoundsException when fewer than length bytes remain, and the offset then
	 * stays where it was.
	 */
	protected byte[] getBytes(DecodeData dd, int length)
	{
		byte[] ret = new byte[length];
		System.arraycopy(dd.data, dd.offset, ret, 0, length);
		dd.offset += length;
		return ret;
	}

	/**
	 * Reads four bytes, most significant first, as seconds since the Unix epoch and scales them to
	 * milliseconds. Example: 00 00 01 00 gives 256 s, so 256000 ms.
	 */
	protected Date getDate(DecodeData dd)
	{
		byte[] mas = getBytes(dd, 4);
		long time = (ByteConverter.byteToInt(mas[0]) << 24) +
				(ByteConverter.byteToInt(mas[1]) << 16) +
				(ByteConverter.byteToInt(mas[2]) << 8) + ByteConverter.byteToInt(mas[3]);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(time * 1000);

		return cal.getTime();
	}

	/**
	 * Reads four BCD bytes as a four-digit year, a month and a day. The month is lowered by one
	 * because Calendar months count from zero. A nibble above 9 makes the parse throw
	 * NumberFormatException, which is not caught here.
	 */
	protected Date getDateFromDateF(DecodeData dd)
	{
		String byY = convertBCDStringIntoString(getBytes(dd, 2));
		String byM = convertBCDStringIntoString(getBytes(dd, 1));
		String byD = convertBCDStringIntoString(getBytes(dd, 1));

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));

		cal.set(new Integer(byY), new Integer(byM) - 1, new Integer(byD));
		return cal.getTime();
	}

	protected String getDtcoTimeFormat(Date date)
	{

		return DateUtilities.toString(date, "yyyyMMdd_HHmm");
	}

	/**
	 * The first byte selects the ISO-8859 part and counts toward length, so only length-1 text
	 * bytes follow. An unknown part returns an empty result, but the cursor has still moved past
	 * the text.
	 */
	protected String getISO8859String(DecodeData dd, int length)
	{
		byte coding = getByte(dd);

		try
		{
			return new String(getBytes(dd, length-1), "ISO-8859-" + coding).trim();
		}
		catch (UnsupportedEncodingException ex)
		{
			return "";
		}
	}

	/**
	 * Big-endian read of at most four bytes; for example, 01 02 gives 258.
	 */
	protected int getInt(DecodeData dd, int length)
	{
		if (length>4)
		{
			throw new ArrayIndexOutOfBoundsException("getBytesAsInt length is too much. Length =" + length);
		}
		return getInt(getBytes(dd, length));
	}

	/**
	 * Works like getInt but accepts up to eight bytes and accumulates into a long.
	 */
	protected long getLong(DecodeData dd, int length)
	{
		if (length>8)
		{
			throw new ArrayIndexOutOfBoundsException("getBytesAsInt length is too much. Length =" + length);
		}

		byte[] mas = getBytes(dd, length);

		long ret = 0;

		for (int i=0; i<length; i++)
		{
			ret += (ByteConverter.byteToLong(mas[i]) << (8 * (length - 1 - i)));
		}

		return ret;
	}

	protected String getOctetString(DecodeData dd, int length)
	{
		return ByteArrayConverter.toHexString(getBytes(dd, length));
	}

	/**
	 * A failure comes back as a message string instead of an exception, so the result is not
	 * always XML.
	 */
	@Override
	public String toXml()
	{
		try
		{
			return SimpleXMLSerializer.serializeToString(this);
		}
		catch (Exception e)
		{
			return "Exception at Serialisation" + e.getMessage();
		}
	}

	/**
	 * Copies the bytes without touching any cursor.
	 */
	protected byte[] getBytes(byte[] data, int offset, int length)
	{
		byte[] ret = new byte[length];
		System.arraycopy(data, offset, ret, 0, length);
		return ret;
	}

	public int getInt(byte[] mas)
	{
		int ret = 0;

		for (int i=0; i<mas.length; i++)
		{
			ret += (ByteConverter.byteToInt(mas[i]) << (8 * (mas.length - 1 - i)));
		}

		return ret;
	}

	/**
	 * True only when every bit of mask is set. With value 0x06, mask 0x04 gives true and mask 0x05
	 * gives false.
	 */
	protected boolean isMaskSet(byte value, byte mask)
	{
		return (value & mask) == mask;
	}
}
