/*
 * Defines integer codes for a text message's direction and delivery state, and maps each code to
 * the string resource that labels it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import de.obvitix.mobile.android.spedionapp.R;

public class TextMessageType {

	/**
	 * Codes 0 to 3 cover messages to or from the vehicle, and 4 to 7 cover messages toward the
	 * office. getResourceId switches on these values, so renumbering one changes which label it
	 * picks.
	 */
	public static final int TextMessageFromVehicle = 0;
	public static final int TextMessageToVehicleReceivedFromVehicle = 1;
	public static final int TextMessageToVehicleReadByDriver = 2;
	public static final int TextMessageToVehicle = 3;
	public static final int TextMessageToOffice = 4;
	public static final int TextMessageToOfficeReceivedByObvitix = 5;
	public static final int TextMessageToOfficeReadByOffice = 6;
	public static final int TextMessageToOfficeReceivedByTMS = 7;

	/**
	 * Returns the R.string id for the given code. Any value outside 0 to 7 falls through the
	 * switch and yields 0, which is not a valid resource id.
	 */
	public static int getResourceId(int messageType) {
		switch (messageType) {
		case TextMessageFromVehicle:
			return R.string.lbl_textmessage_type_text_message_from_vehicle;
		case TextMessageToVehicleReceivedFromVehicle:
			return R.string.lbl_textmessage_type_text_message_to_vehicle_received_from_vehicle;
		case TextMessageToVehicleReadByDriver:
			return R.string.lbl_textmessage_type_text_message_to_vehicle_read_by_driver;
		case TextMessageToVehicle:
			return R.string.lbl_textmessage_type_text_message_to_vehicle;
		case TextMessageToOffice:
			return R.string.lbl_textmessage_type_text_message_to_office;
		case TextMessageToOfficeReceivedByObvitix:
			return R.string.lbl_textmessage_type_text_message_to_office_received_by_obvitix;
		case TextMessageToOfficeReadByOffice:
			return R.string.lbl_textmessage_type_text_message_to_office_read_by_office;
		case TextMessageToOfficeReceivedByTMS:
			return R.string.lbl_textmessage_type_text_message_to_office_received_by_tms;
		}
		return 0;
	}

}
