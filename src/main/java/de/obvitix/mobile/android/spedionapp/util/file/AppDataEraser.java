package de.obvitix.mobile.android.spedionapp.util.file;

import android.content.ContextWrapper;
import android.util.Log;

import java.io.File;

public class AppDataEraser
{

	/** Deletes all data of this application except the lib directory
	 * 
	 * @param wrapper Context used to locate the application directory
	 */
	public static void clearApplicationData(ContextWrapper wrapper)
	{
		File cacheDirectory = wrapper.getCacheDir();
		// The application directory is the parent of the cache directory, and every entry in it
		// except "lib" is deleted.
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists())
		{
			String[] fileNames = applicationDirectory.list();
			for (String fileName : fileNames)
			{
				if (!fileName.equals("lib"))
				{
					File file = new File(applicationDirectory, fileName);
					Log.i("AppDataEraser", "Delete dir: " + file);
					deleteDir(file);
				}
			}
		}
	}

	/** Deletes a given directory
	 * 
	 * @param dir The dir to delete
	 * @return success
	 */
	private static boolean deleteDir(File dir)
	{
		if (dir != null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				// Children go first because File.delete only removes empty directories. The first
				// failure stops the walk and leaves the remaining entries in place.
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		Log.i("AppDataEraser", " -> Delete File: " + dir);
		return dir.delete();
	}

}
