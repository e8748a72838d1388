/*
 * Adds bitmap, EXIF and viewer support to a stored image file. Pixels are read with BitmapFactory
 * and written back over the same file by setBitmap, while rotate only changes the EXIF orientation
 * tag. The bitmap constructors write a new image to a given path and can then move it into a temp
 * hash folder. isEditingEnabled decides whether the viewer opens the image for editing.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.ImageViewerActivity;
import de.obvitix.mobile.android.spedionapp.util.bitmap.IProgressListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.sensor.ExifHelper;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * Extends SDCardBasedAttachment to add Bitmap support
 */
@Root(name = "SDCardBasedPictureAttachment", strict = false)
public class SDCardBasedPictureAttachment extends SDCardBasedAttachment implements IPictureAttachment, Serializable {

	private static final int BITMAP_COMPRESS_QUALITY = 90;

	private static final long serialVersionUID = 3886719936652913976L;

	public SDCardBasedPictureAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		super(url, name, copyToTemp, deletable);
		// The field initializer for isEditingEnabled runs before this body, so setting the field
		// here is not undone. Any url containing "Gallery" counts.
		if (url.contains("Gallery")) {
			// Pictures from the gallery folder can be edited
			isEditingEnabled = true;
		}
	}

	private boolean isEditingEnabled = false;

	@Override
	public AttachmentViewAction getAttachmentViewAction() {
		return AttachmentViewAction.imageView;
	}

	@Override
	public Bitmap getBitmap(ContextWrapper context) {
		// Decodes the full image at url; BitmapFactory returns null when the file cannot be
		// decoded.
		return BitmapFactory.decodeFile(url);
	}

	/**
	 * Any failure opening the EXIF data is logged and gives null.
	 */
	public ExifInterface getExifData() {
		try {
			ExifInterface exif = new ExifInterface(this.url);
			return exif;
		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;
	}

	@Override
	public int getExifRotationInDegrees(Context context) {
		ExifInterface exif = getExifData();
		int exifRotation = ExifHelper.getExifRotation(exif);
		return ExifHelper.convertExifRotationToDegrees(exifRotation);
	}

	/**
	 * Pixels stay untouched: the degrees are turned into an EXIF orientation value and saved, with
	 * progress reported at 50 and then 100 of 100.
	 */
	@Override
	public void rotate(int degree, ContextWrapper context, IProgressListener progressListener) {
		// Saving EXIF
		progressListener.onProgressUpdate(50, 100);
		int exifAngle = ExifHelper.convertDegreesToExifRotation(degree);
		setExifRotation(exifAngle);
		progressListener.onProgressUpdate(100, 100);
	}

	@Override
	public void setBitmap(Bitmap bitmap, ContextWrapper context) {
		try {
			String extension = getFileExtensionFromUrl(this.url);
			// Only a "png" extension, in any letter case, keeps PNG. Anything else, including no
			// extension, is saved as JPEG at quality 90.
			if (extension == null) {
				extension = "";
			}

			extension = extension.toLowerCase();
			Bitmap.CompressFormat cf;
			switch (extension) {
				case "png":
					cf = Bitmap.CompressFormat.PNG;
					break;
				default:
					cf = Bitmap.CompressFormat.JPEG;
			}
			LogEx.v("saveBitmap: " + this.url);
			FileHelper.saveBitmap(bitmap, cf, BITMAP_COMPRESS_QUALITY, getFile());
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	/**
	 * Opens, updates and saves the EXIF block on each call; failures are only logged.
	 */
	public void setExifData(String tag, String value) {
		try {
			ExifInterface exif = new ExifInterface(this.url);
			exif.setAttribute(tag, value);
			exif.saveAttributes();
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	public void setExifRotation(int exifAngle) {
		setExifData(ExifInterface.TAG_ORIENTATION, "" + exifAngle);
	}

	@Override
	public String toString() {
		return getName();
	}
	@Override
	public void view(AbstractDataServiceClient activity) {

		// Editing in the viewer follows isEditingEnabled, whereas viewWithResult always enables
		// it.
		Intent intent = new ImageViewIntent(this, isEditingEnabled, false);
		intent.setClass(activity, ImageViewerActivity.class);

		if (activity != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens the picture viewer to edit an attachment
	 * 
	 * @param activity
	 * @param requestcode
	 */
	public void  viewWithResult(Activity activity, int requestcode){

		Intent intent = new ImageViewIntent(this, true, false);
		intent.setClass(activity, ImageViewerActivity.class);

		activity.startActivityForResult(intent,requestcode);
	}

	/** Creates the attachment by saving the bitmap to the given file **/

	public SDCardBasedPictureAttachment(Bitmap bitmap, String tempFolderFile, String desiredName, ContextWrapper context, boolean movetofsdCard) {
		// Creates the attachment at the given path without a temp copy and not deletable, then
		// writes the bitmap there. With movetofsdCard the file goes into a temp hash folder and
		// becomes deletable.
		this(tempFolderFile, desiredName, false, false);

		this.setBitmap(bitmap, context);
		if(movetofsdCard) {
			this.copyToTempHashFolderAndChangeUrl(false);
		}
	}
	/** Creates an editable attachment by saving the bitmap to the given file **/

	public SDCardBasedPictureAttachment(Bitmap bitmap, String tempFolderFile, String desiredName, ContextWrapper context, boolean movetofsdCard, boolean deletable) {
		// Same as the constructor above, but editing is always enabled. deletable comes from the
		// caller until a move to temp sets it true.
		this(tempFolderFile, desiredName, false, deletable);
		this.isEditingEnabled = true;
		this.setBitmap(bitmap, context);
		if(movetofsdCard) {
			this.copyToTempHashFolderAndChangeUrl(false);
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

}
