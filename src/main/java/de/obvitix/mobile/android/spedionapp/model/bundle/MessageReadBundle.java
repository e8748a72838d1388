/*
 * Carries the fields of one message between screens as an Android Bundle: getBundle writes every
 * public field under a fixed key and getMessageReadBundle reads them back under the same keys, so
 * the two methods must change together.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Bundle;

public class MessageReadBundle {

	public String label;
	public String sender;
	public String datetime;
	public String dataType;
	public byte[] textMessageObject;
	public String messagetext;
	public int messageType;

	/**
	 * Each key is used by both getBundle and getMessageReadBundle, and they must stay identical
	 * for a round trip to restore a field.
	 */
	private static final String SENDER = "sender";
	private static final String LABEL = "label";
	private static final String DATETIME = "datetime";
	private static final String MESSAGETEXT = "messagetext";
	private static final String DATA_TYPE = "dataType";
	private static final String TEXT_MESSAGE_OBJECT = "textMessageObject";
	private static final String MESSAGE_TYPE = "messagetype";

	public static MessageReadBundle getMessageReadBundle(Bundle bundle) {
		MessageReadBundle messageReadBundle = new MessageReadBundle();

		messageReadBundle.label = bundle.getString(LABEL);
		messageReadBundle.sender = bundle.getString(SENDER);
		messageReadBundle.datetime = bundle.getString(DATETIME);
		messageReadBundle.messagetext = bundle.getString(MESSAGETEXT);
		messageReadBundle.textMessageObject = bundle
				.getByteArray(TEXT_MESSAGE_OBJECT);
		messageReadBundle.dataType = bundle.getString(DATA_TYPE);
		// An absent key reads as 0 here, while absent string and byte array keys read as null.
		messageReadBundle.messageType = bundle.getInt(MESSAGE_TYPE);

		return messageReadBundle;
	}

	public MessageReadBundle() {
		super();
	}

	/**
	 * Builds a fresh Bundle on each call; null fields are stored as null values.
	 */
	public Bundle getBundle() {

		Bundle bundle = new Bundle();

		bundle.putString(LABEL, label);
		bundle.putString(SENDER, sender);
		bundle.putString(DATETIME, datetime);
		bundle.putString(MESSAGETEXT, messagetext);
		bundle.putByteArray(TEXT_MESSAGE_OBJECT, textMessageObject);
		bundle.putString(DATA_TYPE, dataType);
		bundle.putInt(MESSAGE_TYPE, messageType);

		return bundle;
	}

}
