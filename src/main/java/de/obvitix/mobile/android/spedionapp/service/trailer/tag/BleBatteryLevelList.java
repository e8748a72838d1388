/*
 * Serializable XML root named BleBatteryLevelList that wraps readings for sending in one action.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="BleBatteryLevelList", strict = false)
public class BleBatteryLevelList implements Serializable {

	/**
	 * inline puts each reading directly under the root with no wrapping list element.
	 */
	@ElementList(inline = true)
	ArrayList<BleBatteryLevel> batteryLevels;

	public BleBatteryLevelList(ArrayList<BleBatteryLevel> result) {
		batteryLevels=result;
	}

}
