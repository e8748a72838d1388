/*
 * Fallback filter that matches every device; GpsFilterConfig consults it only after no listed
 * filter matched.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.content.Context;

import org.simpleframework.xml.Root;

@Root(name="DefaultFilter")
public class DefaultFilter extends AbstractGpsFilter {

	@Override
	public boolean isMatchingForDevice(Context context) {
		return true;
	}

}
