/*
 * Splits a five-byte header into a two-byte Id, a one-byte fileType and a two-byte Length, with
 * both wider values read big-endian.
 */
package de.obvitix.mobile.dtco.file;

import de.obvitix.mobile.base.utils.converter.ByteConverter;

import java.util.Arrays;

public class DtcoDataIdentifier
{
	public byte[] IdRaw;
	public int Id;
	public int fileType;
	public int Length;

	public DtcoDataIdentifier(byte[] mas)
	{
		// Any other array length leaves every field at its default, null or 0.
		if (mas.length != 5)
		{
			return;
		}
		
		IdRaw = Arrays.copyOf(mas, 2);
		Id = (ByteConverter.byteToInt(mas[0]) << 8) + ByteConverter.byteToInt(mas[1]);
		fileType = ByteConverter.byteToInt(mas[2]);
		Length = (ByteConverter.byteToInt(mas[3]) << 8) + ByteConverter.byteToInt(mas[4]);
	}
}
