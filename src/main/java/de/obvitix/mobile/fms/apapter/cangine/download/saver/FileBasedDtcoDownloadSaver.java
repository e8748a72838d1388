package de.obvitix.mobile.fms.apapter.cangine.download.saver;

import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

import io.sentry.instrumentation.file.l_2;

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
			fis = l_2.b_2.a(new FileOutputStream(file), file);
			fis.write(data);
			fis.flush();
			fis.close();
			
		} 
		catch (Exception e) 
		{
			Debug.Print("Exception at FileBasedDtcoDownloadSaver " + e.getLocalizedMessage());
		}
	}
}
