/*
 * Recipient for a portal user; the user name and user ID are the name and address under other
 * accessors. Its group may pass the shared read state on to it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import org.simpleframework.xml.Root;

@Root(name = "PortalUserMessageReceiver", strict = false)
public class PortalUserMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = -8450182302664216062L;

	public PortalUserMessageReceiver() {
	}

	public PortalUserMessageReceiver(String name, String address) {
		setName(name);
		setAddress(address);
	}

	public String getUserName() {
		return getName();
	}

	public String getUserID() {
		return getAddress();
	}
	

}
