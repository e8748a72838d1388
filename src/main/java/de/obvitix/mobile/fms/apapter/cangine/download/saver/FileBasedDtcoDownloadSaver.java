/*
 * Writes one download's bytes to a fixed file, creating the file if needed. FileOutputStream opens
 * without append, so earlier content is replaced. Any failure is printed and rethrown as a
 * RuntimeException naming the file, so callers see that the save failed.
 */
package de.obvitix.mobile.fms.apapter.cangine.download.saver;

import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

import java.io.File;
import java.io.FileOutputStream;

public class FileBasedDtcoDownloadSaver implements IDtcoDownloadSaver
{
	private File file;

	public FileBasedDtcoDownloadSaver(File file)
	{
		this.file = file;
	}

	@Override
	public void Save(byte[] data)
	{
		try 
		{
			if(!file.exists())
			{
				file.createNewFile();
			}

			FileOutputStream fis;
			fis = new FileOutputStream(file);
			fis.write(data);
			fis.flush();
			fis.close();
			
		} 
		catch (Exception e) 
		{
			Debug.Print("Exception at FileBasedDtcoDownloadSaver " + e.getLocalizedMessage());
			throw new RuntimeException("Saving download to " + file + " failed", e);
		}
	}
}
