/*
 * Recipient reached by SMS, with only a name and address; it has no reply tag, so it is never
 * returned as a reply target.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import org.simpleframework.xml.Root;

@Root(name = "SMSMessageReceiver", strict = false)
public class SMSMessageReceiver extends AbstractMessageReceiver {
	
	private static final long serialVersionUID = -8264233427130472054L;

	public SMSMessageReceiver() {
	}

	public SMSMessageReceiver(String name, String address) {
		setName(name);
		setAddress(address);
	}

	
}
