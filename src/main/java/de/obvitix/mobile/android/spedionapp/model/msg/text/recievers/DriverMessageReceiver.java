/*
 * Recipient for a driver, addressed by an identifier string that also serves as its reply tag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import org.simpleframework.xml.Root;

@Root(name = "DriverMessageReceiver", strict = false)
public class DriverMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = 9087867700319993543L;

	public DriverMessageReceiver() {
	}

	public DriverMessageReceiver(String name, String address) {
		setName(name);
		setAddress(address);
	}

	/**
	 * getReplyToReceiver compares this address with the tag when the type is "Driver".
	 */
	@Override
	public String getReplyToTag() {
		return getAddress();
	}
}
