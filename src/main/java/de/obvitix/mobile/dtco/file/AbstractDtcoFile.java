/*
 * Keeps a tachograph file's raw bytes, either read from a File or taken as an array. Decoding
 * wraps the whole array in a DecodeData cursor starting at offset 0 and hands it to the subclass's
 * decode(DecodeData). If reading the file fails, the stack trace is printed and rawData stays
 * null.
 */
package de.obvitix.mobile.dtco.file;

import de.obvitix.mobile.base.utils.file.FileReader;

import java.io.File;
import java.io.IOException;

public abstract class AbstractDtcoFile extends AbstractDtcoData implements
	IDtcoFile
{

	private static final long serialVersionUID = -6587678770314964048L;

	/**
	 * Consumes five bytes from the cursor.
	 */
	public DtcoDataIdentifier GetDtcoDataIdentifier(DecodeData dd)
	{
		return new DtcoDataIdentifier(getBytes(dd, 5));
	}

	public void decode()
	{
		decode(getRawData());
	}

	public byte[] getRaw()
	{
		return rawData;
	}

	public DecodeData getRawData()
	{
		return new DecodeData(rawData, 0, rawData.length);
	}

	/**
	 * Replaces each listed character with a space; null is returned unchanged.
	 */
	public String removeInvalidCharsFromFileName(String fileName)
	{
		if (fileName != null)
		{
			// '/', '\', '?', '%', '*', ':', '|', '"', '<', '>'
			char[] map = { 47, 92, 63, 37, 42, 58, 124, 34, 60, 62 };
			for (int i=0; i<map.length; i++)
			{
				fileName = fileName.replace(map[i], ' ');
			}
		}
		return fileName;
	}

	private byte[] rawData;

	public AbstractDtcoFile(File file)
	{

		try
		{
			this.rawData = FileReader.getBytesFromFile(file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	public AbstractDtcoFile(byte[] data)
	{
		rawData = data;
	}

}
