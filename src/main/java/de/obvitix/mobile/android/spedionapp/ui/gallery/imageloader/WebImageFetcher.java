/*
 * Maps an image URL to a local file, reusing the disk cache's file when the cache already reports
 * that URL and otherwise streaming the HTTP response into the same path. Each call to
 * downloadBitmap reopens the cache in the "http" directory with a 10 MB limit. It returns the file
 * on success, or null after an IOException, which also deletes the partly written file.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * A simple subclass of {@link ImageFetcher} that downloads the image from a url.
 * This class uses a {@link DiskLruCache} to store the files for faster (re-)access.
 * 
 */
public class WebImageFetcher extends ImageFetcher {

	public static final String HTTP_CACHE_DIR = "http";
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

	public WebImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public WebImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	public File downloadBitmap(Context context, String urlString) {
		
		DiskLruCache cache = DiskLruCache.openCache(context, DiskLruCache
                .getDiskCacheDir(context, HTTP_CACHE_DIR), HTTP_CACHE_SIZE);
		
		// The path is taken from the cache for this URL, so a cache hit and a fresh download point
		// to the same file.
		File file = new File(cache.createFilePath(urlString));
		
		if (cache.containsKey(urlString))
		{
			LogEx.v("ImageFetcherdownloadBitmap - found in http cache - " + urlString);
			return file;
		}
		
		final int IO_BUFFER_SIZE = 8 * 1024;

		Utils.disableConnectionReuseIfNecessary();
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;

		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			
			InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			
			out = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(file), file), IO_BUFFER_SIZE);
			int c;

			// The copy goes one byte per call, but both streams buffer 8 KB, so the socket and
			// disk see block-sized I/O.
			while ((c = in.read()) != -1) {
				out.write(c);
			}

			return file;
		} catch (final IOException e) {
			LogEx.e("Error in downloadBitmap - ", e);
			// The partial file is deleted so a failed download does not stay at the cache path.
			file.delete();
		} finally {
			// This also runs after the successful return, so the output is flushed and closed
			// before the caller gets the file.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				}

			} catch (final IOException e) {
				LogEx.e("Error in downloadBitmap - ", e);
			}
		}
		return null;
	}
}
