/*
 * Collection of icons read from inline Icon elements and looked up by label.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Icons", strict = false)
public class Icons implements Serializable {

	private static final long serialVersionUID = -4645938340050589736L;

	@ElementList(inline = true, name = "Icon", required = true)
	public List<Icon> poiIconList;
	
	/**
	 * Linear search in which the first icon whose label equals the name wins; null comes back when
	 * none matches or when the matched image cannot be decoded.
	 */
	public Bitmap getIconByName(String iconName) {
		for (Icon icon : poiIconList) {
			if (icon.label.equals(iconName)) {
				return icon.getBitmap();
			}
		}
		return null;
	}
	
}
