package de.obvitix.mobile.android.spedionapp.ui.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Canvas that draws into the given bitmap.
 */
public class PngPictureCanvas extends Canvas {

	/**
	 * Drawing here writes into the given bitmap, which must be mutable.
	 */
	public PngPictureCanvas(Bitmap bitmap) {
		super(bitmap);
	}

}
