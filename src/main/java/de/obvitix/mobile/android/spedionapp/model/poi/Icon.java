/*
 * Icon parsed from an XML element whose data attribute holds Base64 image bytes; the image is
 * decoded on first request and cached in a field.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Icon", strict = false)
public class Icon implements Serializable {

	private static final long serialVersionUID = -9211273386875417972L;

	@Attribute(name = "label", required = true)
	public String label;
	
	@Attribute(name = "data", required = true)
	public String data;

	
	private Bitmap bitmap;
	
	/**
	 * A failed decode returns null and leaves the cache empty, so every later call tries again;
	 * decodeByteArray returning null for unreadable bytes has the same effect.
	 */
	public Bitmap getBitmap() {
		if(bitmap == null) {
			try {
				byte[] iconBinary = Base64.decode(data);
				bitmap = BitmapFactory.decodeByteArray(iconBinary, 0, iconBinary.length);
			} catch (Exception e) {
				LogEx.e("Exception: ", e);
				return null;
			}
		}
		return bitmap;
	}
}
