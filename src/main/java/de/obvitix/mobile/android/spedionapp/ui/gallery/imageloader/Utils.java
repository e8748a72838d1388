package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Class with helperfuntions for Image fetching and caching.
 * <p />
 * 
 */

public class Utils {
	public static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Disables HTTP connection reuse if the OS version has a http URLConnection bug.
	 */
	public static void disableConnectionReuseIfNecessary() {
		if (hasHttpConnectionBug()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Get the size in bytes of a bitmap.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {

		// Row bytes include any row padding; e.g. a 100x50 ARGB_8888 bitmap has 400 row bytes,
		// giving 20000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Check if OS version has a http URLConnection bug.
	 */
	public static boolean hasHttpConnectionBug() {
		// Always false, so disableConnectionReuseIfNecessary never changes http.keepAlive.
		return false;
	}

	public static boolean hasActionBar() {
		return false;
	}

	/**
	 * Get the external app cache directory.
	 * 
	 * @param context The context to use
	 * @return The external cache dir
	 */
	@SuppressLint("NewApi")
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * Get the memory class of this device (approx. per-app memory limit)
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * Check how much usable space is available at a given path.
	 * 
	 * @param path The path to check
	 * @return The space available in bytes
	 */
	@SuppressLint("NewApi")
	public static long getUsableSpace(File path) {
		StatFs stats = new StatFs(path.getPath());
		// Both factors are widened to long before multiplying; 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000, which would overflow int.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Check if we have enabled external storage.
	 * @return True if external storage if available
	 */
	@SuppressLint("NewApi")
	public static boolean isExternalAvailable() {

		// Only the mounted state counts; read-only media reports a different state and is treated
		// as unavailable.
		boolean available = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (available) {
			LogEx.v("SD-Card available");
		} else {
			LogEx.v("SD-Card not available");
		}

		return available;
	}

	/**
	 * Suppress default constructor for noninstantiability
	 */
	private Utils() {
	};

	/**
	 * Simple copy method. Errors while copying are ignored.
	 */
	public static void CopyStream(InputStream inputStream, OutputStream outputStream) {
		// Neither stream is closed here, so the caller owns both. A read or write failure ends
		// copying without notice and can leave partial output.
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer, 0, buffer.length)) != -1)
				outputStream.write(buffer, 0, length);

		} catch (Exception e) {
		}

	}
}
