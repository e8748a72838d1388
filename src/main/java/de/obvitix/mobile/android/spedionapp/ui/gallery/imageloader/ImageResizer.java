/*
 * Decodes pictures in two passes, first only the bounds and then the pixels at a power-of-two
 * sample size from calculateInSampleSize, so memory grows with the requested size and not with the
 * stored one. The byte-array path also swaps the requested sides for quarter turns and rotates the
 * decoded bitmap by the given angle. The target size is kept for subclasses, which load each
 * picture through processBitmap.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Holds the target thumbnail size and decodes pictures scaled down to about that size, so that
 * large photos are never loaded at full resolution.
 */
public abstract class ImageResizer {

	protected final Context mContext;
	protected int mImageWidth;
	protected int mImageHeight;

	protected ImageResizer(Context context, int imageWidth, int imageHeight) {
		mContext = context;
		setImageSize(imageWidth, imageHeight);
	}

	protected ImageResizer(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * No range check is made; a zero or negative side, once passed to the decode methods, makes
	 * calculateInSampleSize return 1, which means full resolution.
	 */
	public void setImageSize(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
	}

	/**
	 * Loads one picture in the target size; null when it can't be had.
	 */
	protected abstract Bitmap processBitmap(Object data);

	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated; it must be reset to false before the second decode, which otherwise returns
		// no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Decodes the bytes scaled down to about reqWidth x reqHeight and turns the result by the given
	 * EXIF rotation (0, 90, 180 or 270 degrees).
	 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight, int rotationInDegrees) {
		if (data == null) {
			return null;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A picture turned by 90 or 270 degrees swaps its sides.
		boolean swap = rotationInDegrees == 90 || rotationInDegrees == 270;
		// For example, a 216 x 640 request with rotation 90 tests the stored picture against 640 x
		// 216, because its stored width becomes the shown height.
		options.inSampleSize = calculateInSampleSize(options, swap ? reqHeight : reqWidth, swap ? reqWidth : reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Undecodable bytes give null and skip the matrix, as do angles of 0 or 360; for 90 or
		// 270, createBitmap with filtering returns a new bitmap with width and height exchanged.
		if (bitmap == null || rotationInDegrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationInDegrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The largest power of two that keeps both sides at or above the requested size, e.g. 4000 x
	 * 3000 for 216 x 640 gives 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Integer division sets the limit: a 1279-pixel height against 640 gives 639 at factor 2,
		// so the factor stays 1.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
