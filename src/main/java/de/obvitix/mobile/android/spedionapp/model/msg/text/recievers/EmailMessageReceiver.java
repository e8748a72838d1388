/*
 * Recipient reached by email, with only a name and address; it has no reply tag, so it is never
 * returned as a reply target.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import org.simpleframework.xml.Root;

@Root(name = "EmailMessageReceiver", strict = false)
public class EmailMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = 9087867700319993543L;

	public EmailMessageReceiver() {
	}

	public EmailMessageReceiver(String name, String address) {
		setName(name);
		setAddress(address);
	}

}
