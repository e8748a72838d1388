/*
 * Recipient standing for the central office; its empty address still makes isValid true.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

import org.simpleframework.xml.Root;

@Root(name = "CentralOfficeMessageReceiver", strict = false)
public class CentralOfficeMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = -8450182302664216062L;

	/**
	 * No-argument constructor, which Simple XML can instantiate; without a context the name is a
	 * fixed English label.
	 */
	public CentralOfficeMessageReceiver() {
		setName("Central office");
		setAddress("");
	}

	public CentralOfficeMessageReceiver(ContextWrapper context) {
		initWithContext(context);
	}

	/**
	 * Replaces the name with the localized label from resources and keeps the address empty.
	 */
	@Override
	public void initWithContext(ContextWrapper context) {
		setName(context.getString(R.string.message_write_receiver_central_office));
		setAddress("");
	}
}
