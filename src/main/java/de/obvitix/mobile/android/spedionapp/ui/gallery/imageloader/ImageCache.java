/*
 * The memory layer is an LruCache per uniqueName, kept in a static map and made on first use. The
 * disk layer is a DiskLruCache opened, and so trimmed, per instance. addBitmapToCache writes both
 * layers. The memory read runs on the calling thread, while disk access is synchronized on the
 * DiskLruCache. A disk hit is also put into memory.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails kept in memory and on disk (folder uniqueName in the app's cache). Keys are the file
 * names of the pictures, so that a picture deleted by name (GalleryActivity, CacheOnDiskRemoveWorker)
 * leaves the cache too. Caches opened with the same name share the memory and disk entries.
 */
public class ImageCache {

	/**
	 * Limit for the whole folder, applied at every open and put.
	 */
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
	/**
	 * Lives as long as the process; entries are never removed from the map.
	 */
	private static final Map<String, LruCache<String, Bitmap>> MEMORY_CACHES = new HashMap<String, LruCache<String, Bitmap>>();

	private final LruCache<String, Bitmap> mMemoryCache;
	private final DiskLruCache mDiskCache;

	public ImageCache(Context context, String uniqueName) {
		mMemoryCache = getMemoryCache(context, uniqueName);
		mDiskCache = DiskLruCache.openCache(context, DiskLruCache.getDiskCacheDir(context, uniqueName), DISK_CACHE_SIZE);
	}

	private static LruCache<String, Bitmap> getMemoryCache(Context context, String uniqueName) {
		synchronized (MEMORY_CACHES) {
			LruCache<String, Bitmap> cache = MEMORY_CACHES.get(uniqueName);
			if (cache == null) {
				// An eighth of the app's memory class, e.g. 24 MB of 192 MB.
				int size = Utils.getMemoryClass(context) * 1024 * 1024 / 8;
				// The limit is in bytes because sizeOf returns the bitmap size; 4 MB is used when
				// the memory class gives zero or less.
				cache = new LruCache<String, Bitmap>(size > 0 ? size : 4 * 1024 * 1024) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						return Utils.getBitmapSize(bitmap);
					}
				};
				MEMORY_CACHES.put(uniqueName, cache);
			}
			return cache;
		}
	}

	/**
	 * The cache key of a picture: the file name of a path or URL, else the data's string.
	 */
	public static String keyOf(Object data) {
		if (data instanceof String) {
			// "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1.jpg", so pictures with the same name in
			// different folders share one entry.
			return new File((String) data).getName();
		}
		return String.valueOf(data);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		// The lock is this instance's DiskLruCache, so two ImageCache objects on the same folder
		// do not exclude each other.
		synchronized (mDiskCache) {
			// An entry already on disk is kept rather than rewritten.
			if (!mDiskCache.containsKey(key)) {
				mDiskCache.put(key, bitmap);
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Reads from disk, so not on the main thread; a hit goes to the memory cache as well.
	 */
	public Bitmap getBitmapFromDiskCache(String key) {
		Bitmap bitmap;
		synchronized (mDiskCache) {
			bitmap = mDiskCache.get(key);
		}
		if (bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Removes the picture with this file name (or path) from memory and disk.
	 */
	public void deleteFromCache(String name, Context context) {
		// keyOf reduces a full path to its name, so a path and a bare name both find the entry.
		String key = keyOf(name);
		mMemoryCache.remove(key);
		synchronized (mDiskCache) {
			mDiskCache.remove(key);
		}
	}

	/**
	 * Empties the memory and the disk cache.
	 */
	public void clearCaches() {
		// Evicts the shared memory cache, so every ImageCache with this name loses its entries
		// too.
		mMemoryCache.evictAll();
		synchronized (mDiskCache) {
			mDiskCache.clearCache();
		}
	}
}
