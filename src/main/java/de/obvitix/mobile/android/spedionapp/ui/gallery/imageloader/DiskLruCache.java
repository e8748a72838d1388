/*
 * openCache creates the folder and trims it at once; put writes a bitmap as JPEG and trims again.
 * get touches the file's modification time, which is the use order that trimToSize deletes by.
 * Every key becomes a file name through createFilePath. The class takes no lock itself; ImageCache
 * synchronizes on the instance around each call.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A cache of files in one folder, one file a key, limited to a total size: when it grows beyond
 * it, the files used longest ago are deleted. The files themselves are the index, so every
 * instance opened on the same folder sees the same entries.
 */
public class DiskLruCache {

	/**
	 * Marks cache files; clearCache deletes only those, but trimToSize counts and deletes any file
	 * in the folder.
	 */
	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long mMaxCacheByteSize;

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		mMaxCacheByteSize = maxByteSize;
	}

	/**
	 * Opens (and creates) the cache in cacheDir and trims it to maxByteSize.
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		// A failure is only logged; writes into the missing folder then fail and are logged by
		// put.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			LogEx.w("DiskLruCache - can't create " + cacheDir);
		}
		DiskLruCache cache = new DiskLruCache(cacheDir, maxByteSize);
		cache.trimToSize();
		return cache;
	}

	/**
	 * The folder uniqueName below the app's cache folder (external when mounted, else internal).
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (Utils.isExternalAvailable()) {
			base = Utils.getExternalCacheDir(context);
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, uniqueName);
	}

	public String createFilePath(String key) {
		try {
			// The "*" is removed and the rest URL-encoded so path characters cannot leave the
			// folder: "a/b.jpg" becomes "cache_a%2Fb.jpg"; keys "a*b" and "ab" share one file.
			return new File(mCacheDir, CACHE_FILENAME_PREFIX + URLEncoder.encode(key.replace("*", ""), "UTF-8")).getAbsolutePath();
		} catch (UnsupportedEncodingException e) {
			LogEx.e("DiskLruCache - createFilePath", e);
			return new File(mCacheDir, CACHE_FILENAME_PREFIX + key.hashCode()).getAbsolutePath();
		}
	}

	public boolean containsKey(String key) {
		return new File(createFilePath(key)).exists();
	}

	public Bitmap get(String key) {
		File file = new File(createFilePath(key));
		if (!file.exists()) {
			return null;
		}
		// Marks the entry as just used.
		file.setLastModified(System.currentTimeMillis());
		// Returns null for a file that cannot be decoded, even though containsKey reports it
		// present.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void put(String key, Bitmap bitmap) {
		File file = new File(createFilePath(key));
		OutputStream out = null;
		try {
			// Overwrites any existing file of the same key.
			out = new BufferedOutputStream(new FileOutputStream(file), Utils.IO_BUFFER_SIZE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		} catch (IOException e) {
			LogEx.e("DiskLruCache - put " + key, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogEx.e("DiskLruCache - put " + key, e);
				}
			}
		}
		// Runs after close so the new file's full size counts; it has the newest time, so it is
		// deleted last.
		trimToSize();
	}

	public void remove(String key) {
		File file = new File(createFilePath(key));
		if (file.exists()) {
			file.delete();
		}
	}

	public void clearCache() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith(CACHE_FILENAME_PREFIX)) {
					file.delete();
				}
			}
		}
	}

	private void trimToSize() {
		// Null when the folder is missing or unreadable; nothing is trimmed then.
		File[] files = mCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		if (size <= mMaxCacheByteSize) {
			return;
		}
		// Oldest modification first; get refreshes this time, so entries that are read survive
		// longer.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return Long.compare(lhs.lastModified(), rhs.lastModified());
			}
		});
		for (File file : files) {
			// Example: limit 10 MB, total 12 MB, oldest files 1 MB each; two are deleted and the
			// loop stops at 10 MB.
			if (size <= mMaxCacheByteSize) {
				break;
			}
			long length = file.length();
			// A failed delete leaves size unchanged and the loop moves on to the next file.
			if (file.delete()) {
				size -= length;
			}
		}
	}
}
