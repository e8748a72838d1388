/*
 * loadImage checks the memory cache on the calling thread; otherwise a task on a shared two-thread
 * pool tries the disk cache and then processBitmap. processBitmap decodes the file from
 * downloadBitmap at the fetcher's size. The result is stored in both caches and posted back to the
 * main thread. The view's tag records which data it should show, so a view reused before its load
 * finishes is not overwritten.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails into image views off the main thread. The subclasses say where a picture's
 * file comes from ({@link #downloadBitmap}); with an {@link ImageCache} set, thumbnails are kept in
 * memory and on disk.
 */
public abstract class ImageFetcher extends ImageResizer {

	/**
	 * Shared by all fetchers: at most two loads run at once and the rest wait in its queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * loadImage reads it once per call, so setting a new cache affects only later loads.
	 */
	private ImageCache mImageCache;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	/**
	 * The file that holds the picture named by data (a path or an URL); null when there is none.
	 */
	public abstract File downloadBitmap(Context context, String data);

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// Data that is not a String is passed on as its string form.
		File file = downloadBitmap(mContext, String.valueOf(data));
		if (file == null) {
			return null;
		}
		return decodeSampledBitmapFromFile(file.getAbsolutePath(), mImageWidth, mImageHeight);
	}

	/**
	 * Shows the picture of data in imageView: at once when it is in the memory cache, else after it
	 * was loaded in the background. A view that was bound to other data meanwhile keeps that data.
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		final ImageCache cache = mImageCache;
		final String key = ImageCache.keyOf(data);
		Bitmap bitmap = cache != null ? cache.getBitmapFromMemCache(key) : null;
		// Set before either path, so a load still running for older data sees the change.
		imageView.setTag(data);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared so that the picture of a reused view does not show while the new one loads.
		imageView.setImageDrawable(null);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					if (cache != null) {
						loaded = cache.getBitmapFromDiskCache(key);
					}
					if (loaded == null) {
						loaded = processBitmap(data);
						if (loaded != null && cache != null) {
							cache.addBitmapToCache(key, loaded);
						}
					}
				} catch (Exception e) {
					// A failed load is logged and leaves the view empty.
					LogEx.e("ImageFetcher - loading " + key + " failed", e);
				}
				final Bitmap result = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// equals on the current tag: a view bound to other data meanwhile keeps
						// that data.
						if (result != null && data.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}
}
