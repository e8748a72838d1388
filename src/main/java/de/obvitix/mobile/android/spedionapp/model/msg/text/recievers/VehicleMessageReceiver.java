/*
 * Recipient for one vehicle, addressed by the vehicle's ID string, which also serves as its reply
 * tag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import org.simpleframework.xml.Root;

@Root(name = "VehicleMessageReceiver", strict = false)
public class VehicleMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = -6276711629879367888L;

	public VehicleMessageReceiver() {
	}

	public VehicleMessageReceiver(String name, String address) {
		setName(name);
		setAddress(address);
	}

	/**
	 * getReplyToReceiver checks this tag for any type other than "Group" or "Driver".
	 */
	@Override
	public String getReplyToTag() {
		return getAddress();
	}
}
