package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PictureAttachment;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

/**
 * <p>
 * A simple subclass of {@link ImageFetcher} that loads the image from the SD-Card. To get the image only the filename is
 * required. Shall not to be used a the moment.
 * 
 */
@Deprecated
public class PictureAttachmentImageFetcher extends ImageFetcher {

	public PictureAttachmentImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	/**
	 * Treats data as a local file path and downloads nothing; returns null when no file exists
	 * there.
	 */
	@Override
	public File downloadBitmap(Context context, String data) {

		File file = new File(data);

		if (file.exists()) {
			LogEx.v("loadFilefromSd - " + data);
			return file;
		} else {
			return null;
		}
	}

	public PictureAttachmentImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		LogEx.v("processBitmap");

		// Only a PictureAttachment is accepted; any other type, including null, throws.
		if (data instanceof PictureAttachment == false) {
			throw new IllegalArgumentException("Data has to be from type picture Attachment");
		}

		PictureAttachment attachment = (PictureAttachment) data;

		// Raw bytes and EXIF rotation both come from the attachment and go to the decoder with the
		// configured target size.
		return ImageResizer.decodeSampledBitmapFromByteArray(attachment.getData(mContext), mImageWidth, mImageHeight,
				attachment.getExifRotationInDegrees(mContext));
	}
}
