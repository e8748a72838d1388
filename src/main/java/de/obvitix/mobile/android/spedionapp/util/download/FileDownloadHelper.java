/*
 * Copies the bytes behind a URL into a file, reporting success as true and any failure as false.
 */
package de.obvitix.mobile.android.spedionapp.util.download;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FileDownloadHelper
{
	public boolean download(String url, File file){
		try
		{
			URL fileUrl = new URL(url);
			try (InputStream in = fileUrl.openStream();
				DataInputStream dataInput = new DataInputStream(in);
				FileOutputStream fOut = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file))
			{
				byte[] buffer = new byte[1024];
				int r;
				while ( (r = dataInput.read(buffer)) > 0){
					fOut.write(buffer, 0, r);
				}
				fOut.flush();
				fOut.close();
				return true;
			}
		}
		catch (Exception e)
		{
			// Bad URLs, connection errors and write errors all end here, are logged and return
			// false.
			LogEx.e("Download error", e);
			return false;
		}
	}
}
