package de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

/**
 * <p>
 * A simple subclass of {@link ImageFetcher} that loads the image from the SD-Card. To get the image only the filename is
 * required.
 * 
 */
public class SDCardImageFetcher extends ImageFetcher {

	public SDCardImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public SDCardImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	/**
	 * The path is used as given, with no download; a missing file yields null rather than an
	 * exception.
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

}
