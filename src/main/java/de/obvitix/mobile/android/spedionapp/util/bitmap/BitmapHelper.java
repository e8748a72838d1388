package de.obvitix.mobile.android.spedionapp.util.bitmap;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.ByteArrayOutputStream;

/**
 * Functions for bitmap handling.
 * 
 */
public class BitmapHelper
{
	/**
	 * use as width or height value to use full width or height size during
	 * image decoding.
	 */
	public static final int FULL_WIDTH = -1, FULL_HIGHT = -1;

	/**
	 * Rotates the source bitmap by a given angle. Recycles the source bitmap
	 * if a new bitmap was created.
	 * 
	 * @param source
	 * @param angle
	 * @return
	 */
	public static Bitmap getRotatedBitmap(Bitmap source, int angle)
	{
		// Creates a rotated copy. An angle of 0 gives an identity matrix, and then createBitmap
		// can return the source object itself.
		LogEx.v("rotateBitmap: " + angle);
		int w = source.getWidth();
		int h = source.getHeight();
		Matrix mtx = new Matrix();
		// Rotates around the centre. Integer halves drop the odd pixel; for example, a width of 5
		// pivots at 2.
		mtx.postRotate(angle, w / 2, h / 2);
		Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, w, h, mtx, false);
		// Recycles only a separate source object. If createBitmap returned the source, recycling
		// it would also destroy the result.
		if ((!source.isRecycled()) && source != bitmap) // check, because else:
		// in some case the
		// same bitmap would be
		// recycled
		{
			source.recycle();
			System.gc();
		}
		return bitmap;
	}

	/**
	 * Creates a new bitmap shrunk to fit into the given size. Recycles the
	 * source bitmap if a new bitmap was created.
	 * 
	 * @param bitmap
	 * @param width
	 *            maximum width.
	 * @param height
	 *            maximum height.
	 * @return
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height)
	{
		// Scales down so that both sides fit the limits, keeping the aspect ratio. A bitmap that
		// already fits stays at ratio 1 and is not enlarged.
		Bitmap newBitmap = null;
		int tempWidth = bitmap.getWidth();
		int tempHeight = bitmap.getHeight();
		float ratio = 1.0f;
		// only shrink if the bitmap exceeds the given size
		if (tempHeight > height || tempWidth > width)
		{
			// The larger overshoot decides the scale. For example, 2000x1000 into 800x800 gives
			// max(1.25, 2.5) = 2.5, which yields 800x400.
			ratio = Math.max((float) tempHeight / height, (float) tempWidth / width);
		}

		Matrix matrix = new Matrix();
		matrix.postScale(1.0f / ratio, 1.0f / ratio);
		newBitmap = Bitmap.createBitmap(bitmap, 0, 0, tempWidth, tempHeight, matrix, false);
		// At ratio 1 the matrix is identity and the source may come back unchanged, so it is not
		// recycled then.
		if ((!bitmap.isRecycled()) && bitmap != newBitmap) // check, because
		// else: in some
		// case the same
		// bitmap would be
		// recycled
		{
			bitmap.recycle();
			System.gc();
		}
		return newBitmap;
	}

	/**
	 * Creates new bitmap, with possible enlargement.
	 * 
	 * The bitmap is scaled so that it fits into the requested width and
	 * height, enlarging it if it is smaller. Recycles the source bitmap if a
	 * new bitmap was created.
	 * 
	 * @param inputBitmap
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getResizedBitmapWithEnlarge(Bitmap inputBitmap, int reqWidth, int reqHeight)
	{
		Bitmap newBitmap = null;
		int tempWidth = inputBitmap.getWidth();
		int tempHeight = inputBitmap.getHeight();

		// A factor below 1 means the source is smaller than requested and will be enlarged. For
		// example, 400x200 into 800x800 gives max(0.5, 0.25) = 0.5, a scale of 2, and 800x400.
		float widthFactor = (float) tempWidth / reqWidth;
		float heightFactor = (float) tempHeight / (float) reqHeight;

		float ratio = Math.max(heightFactor, widthFactor);
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f / ratio, 1.0f / ratio);
		newBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, tempWidth, tempHeight, matrix, false);
		// Same rule as above: never recycle the object that is being returned.
		if ((!inputBitmap.isRecycled()) && inputBitmap != newBitmap) // check,
		// because
		// else: in
		// some
		// case
		// the
		// same
		// inputBitmap
		// would
		// be
		// recycled
		{
			inputBitmap.recycle();
			System.gc();
		}
		return newBitmap;
	}

	/**
	 * create new backup bitmap with given ratio.
	 * 
	 * @param bitmap
	 * @param ratio
	 * @return
	 */
	public static Bitmap getResizedBitmapWithoutRecycling(Bitmap bitmap, float ratio)
	{
		// The source is left untouched and stays usable, so the caller owns both bitmaps. A ratio
		// of 0.5 halves each side.
		Bitmap returnBitmap = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		return returnBitmap;
	}

	public static byte[] getJpeg(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality is on a 0-100 scale.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 92, baos);
		byte[] result = baos.toByteArray();
		return result;
	}

	public static byte[] getPng(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 92, baos);
		byte[] result = baos.toByteArray();
		return result;
	}

	/**
	 * Creates new bitmap from source.
	 * 
	 * @param bitmap
	 * @param ratio
	 *            scale factor; 1 means no resize.
	 * @return
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, float ratio)
	{
		// The scaled copy is made first; the source is recycled only after that, and only if it is
		// a different object.
		Bitmap resizedBitmap = getResizedBitmapWithoutRecycling(bitmap, ratio);
		if ((!bitmap.isRecycled()) && bitmap != resizedBitmap) // check, because
		// else: in some
		// case the same
		// bitmap would be
		// recycled
		{
			bitmap.recycle();
			System.gc();
		}
		return resizedBitmap;
	}

	/**
	 * Crops the region at (startX, startY) with the given size, without scaling. The region must
	 * lie inside the source, or createBitmap throws.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int startX, int startY, int desWidth, int desHeight)
	{
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, startX, startY, desWidth, desHeight);
		// A region covering the whole bitmap can return the source itself, so recycling is
		// guarded.
		if ((!bitmap.isRecycled()) && bitmap != resizedBitmap) // check, because
		// else: in some
		// case the same
		// bitmap would be
		// recycled
		{
			bitmap.recycle();
			System.gc();
		}
		return resizedBitmap;
	}

	/**
	 * create a bitmap from the given drawable.
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// Returns the drawable's own bitmap, not a copy. Recycling it would also break the
		// drawable.
		if (drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null)
			{
				return bitmapDrawable.getBitmap();
			}
		}

		Bitmap bitmap;
		// Drawables without an intrinsic size report 0 or less. They get a 1x1 bitmap, because
		// createBitmap rejects sizes of zero or below.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
		{
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		else
		{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		// The bounds match the canvas so that the drawable fills the whole bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 
	 * decodes a byte bitmap into a Bitmap under restrictions of width and
	 * height.
	 * 
	 * @param data
	 *            used data.
	 * @param reqWidth
	 *            set to FULL_WIDTH if no width restriction should be applied.
	 *            Otherwise set to max image width during decoding.
	 * @param reqHeight
	 *            set to FULL_HEIGHT if no height restriction should be applied.
	 *            Otherwise set to max image height during decoding.
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// When both values are FULL_WIDTH/FULL_HIGHT, the default options decode at full size.
		if ((reqWidth != FULL_WIDTH) || (reqHeight != FULL_HIGHT))
		{
			// The bounds-only pass fills outWidth/outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
		}
		// Returns null if the data cannot be decoded.
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * decodes a stream bitmap into a Bitmap under restrictions of width and
	 * height.
	 * 
	 * @param attachment
	 *            used data.
	 * @param reqWidth
	 *            set to FULL_WIDTH if no width restriction should be applied.
	 *            Otherwise set to max image width during decoding.
	 * @param reqHeight
	 *            set to FULL_HEIGHT if no height restriction should be applied.
	 *            Otherwise set to max image height during decoding.
	 * @param contextWrapper
	 *            holding important context information for decoding.
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(SDCardBasedPictureAttachment attachment, int reqWidth, int reqHeight,
			ContextWrapper contextWrapper)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		if ((reqWidth != FULL_WIDTH) || (reqHeight != FULL_HIGHT))
		{
			options.inJustDecodeBounds = true;
			// The first pass consumes its stream, so the real decode opens a fresh one below.
			BitmapFactory.decodeStream(attachment.getDataStream(contextWrapper), null, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeStream(attachment.getDataStream(contextWrapper), null, options);
	}

	/**
	 * Calculates a sample size based on requested sizes.
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Picks the smaller of the two ratios, so at least one side stays at or above the request.
		// A side set to FULL_WIDTH/FULL_HIGHT is not restricted, so only the other ratio is used.
		// For example, 4000x3000 into 1000x1000 gives round(3) = 3 and round(4) = 4, so 3 is used.
		// The decoder rounds this down to a power of two, which is 2.
		if (height > reqHeight || width > reqWidth)
		{
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = (reqHeight == FULL_HIGHT) ? widthRatio : (reqWidth == FULL_WIDTH) ? heightRatio
					: (heightRatio < widthRatio ? heightRatio : widthRatio);
		}
		return inSampleSize;
	}

	/**
	 * returns a bitmap directly from PicureData - inclusive decoding under
	 * restrictions of width and height.
	 * 
	 * @param pictureAttachment
	 *            used data.
	 * @param mContextWrapper
	 *            holding important context information for decoding.
	 * @param reqWidth
	 *            set to FULL_WIDTH if no width restriction should be applied.
	 *            Otherwise set to max image width during decoding.
	 * @param reqHeight
	 *            set to FULL_HEIGHT if no height restriction should be applied.
	 *            Otherwise set to max image height during decoding.
	 * @return
	 */
	public static Bitmap getBitmapFromPicture(IPictureAttachment pictureAttachment, ContextWrapper mContextWrapper,
			int reqWidth, int reqHeight)
	{
		// Gives null for a null attachment or null data. SD-card attachments are decoded from a
		// stream; all others go through their byte array.
		if (pictureAttachment != null)
		{
			if (pictureAttachment instanceof SDCardBasedPictureAttachment)
			{
				LogEx.v("Get PictureData From Stream");
				return BitmapHelper.decodeSampledBitmap((SDCardBasedPictureAttachment) pictureAttachment, reqWidth,
						reqHeight, mContextWrapper);
			}
			else
			{
				LogEx.v("Get PictureData From Byte[]");
				byte[] data = pictureAttachment.getData(mContextWrapper);
				if (data != null)
				{
					return BitmapHelper.decodeSampledBitmap(data, reqWidth, reqHeight);
				}
			}
		}
		return null;
	}
}
