/*
 * Copies a batch of files as an asynchronous task and reports the resulting destination files to
 * an optional listener. Each Params names a destination and either a source file or an input
 * stream. doInBackground copies them in order through FileHelper.copy and collects the
 * destinations into an array aligned with the input, and onPostExecute hands that array to the
 * listener.
 */
package de.obvitix.mobile.android.spedionapp.util.file;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AsyncFileCopyTask extends ThreadPoolAsyncTask<AsyncFileCopyTask.Params, Integer, File[]>
{

	private OnFilesCopiedListener listener;

	public interface OnFilesCopiedListener
	{
		public void onFilesCopied(File[] copiedFiles);
	}

	public static class Params
	{
		File sourceFile;
		InputStream sourceInputStream;
		File destinationFile;
		ContextWrapper context;

		public Params(File sourceFile, File destinationFile)
		{
			this.sourceFile = sourceFile;
			this.destinationFile = destinationFile;
		}
		
		public Params(ContextWrapper context, InputStream sourceInputStream, File destinationFile)
		{
			this.sourceInputStream = sourceInputStream;
			this.destinationFile = destinationFile;
			this.context = context;
		}

	}

	public AsyncFileCopyTask(OnFilesCopiedListener listener)
	{
		this.listener = listener;

	}

	/**
	 * A non-null source file takes precedence over the stream. An IOException is printed and not
	 * rethrown, so the destination is returned whether or not the copy completed.
	 */
	private File copyFile(Params fileParams)
	{
		try
		{
			if (fileParams.sourceFile != null)
				FileHelper.copy(fileParams.sourceFile, fileParams.destinationFile);
			else
				FileHelper.copy(fileParams.sourceInputStream, fileParams.destinationFile);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return fileParams.destinationFile;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected File[] doInBackground(Params... filesToCopy)
	{
		// Result index i matches input index i; for example, three Params give a three-element
		// array of their destination files.
		File[] result = new File[filesToCopy.length];
		for (int i = 0; i < filesToCopy.length; i++)
		{
			result[i] = copyFile(filesToCopy[i]);
		}
		return result;
	}

	@Override
	protected void onPostExecute(File[] result)
	{
		super.onPostExecute(result);

		// A null listener is allowed, and the result is then dropped.
		if(listener != null)
			listener.onFilesCopied(result);
	}
}
