/*
 * Builds explicit Android intents that open an external consignment-note app, either to view notes
 * or to start signing one, and turns that app's result codes into messages. Each public builder
 * starts from createStandardIntent, which fixes the target package and attaches credentials, user
 * id and note id, then sets its own action. The goods overload builds the signing intent first and
 * then adds the goods as JSON.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.PioniraGood;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.PioniraUpdateData;

import java.util.ArrayList;

public class PioniraHelper {

	/**
	 * Creates an intent for user inspection on the phone (not signing)
	 */
	public static Intent createInspectionIntent(String user, String clientId,
			String clientSecret) {
		// Viewing passes a null note id, so the note-id extra is still added, with a null value.
		Intent intent = createStandardIntent(user, clientId, clientSecret, null);
		intent.setAction("be.pionira.digicmr.action.SHOW_CONSIGNMENT_NOTE");
		return intent;
	}

	public static Intent createSignConsignmentNoteIntent(String user, String clientId,
			String clientSecret, String consignmentNoteId) {
		Intent intent = createStandardIntent(user, clientId, clientSecret, consignmentNoteId);
		intent.setAction("be.pionira.digicmr.action.START_SIGNOFF_CONSIGNMENT_NOTE");
		return intent;
	}
	public static Intent createSignConsignmentNoteIntent(String user, String clientId,
			String clientSecret, String consignmentNoteId, ArrayList<PioniraGood> goods) {
		Intent intent = createSignConsignmentNoteIntent(user, clientId, clientSecret, consignmentNoteId);
		// A null or empty list adds no data extra, so the result is the plain signing intent.
		if (goods != null && goods.size() > 0) {
			// Sizing the array to the list lets toArray fill this array instead of allocating
			// another.
			PioniraGood[] goodsArray = new PioniraGood[goods.size()];
			intent.putExtra("be.pionira.digicmr.extras.CONSIGNMENT_NOTE_DATA", new PioniraUpdateData(goods.toArray(goodsArray)).toJson());
		}
		return intent;
	}
	
	private static Intent createStandardIntent(String user, String clientId,
			String clientSecret, String consignmentNoteId) {
		Intent intent = new Intent();
		// Only the package is set, with no component, so the action chooses the activity inside
		// that app.
		intent.setPackage("be.pionira.digicmr");
		intent.putExtra("be.pionira.digicmr.extras.CLIENT_ID", clientId);
		intent.putExtra("be.pionira.digicmr.extras.CLIENT_SECRET", clientSecret);
		intent.putExtra("be.pionira.digicmr.extras.USER_ID", user);
		intent.putExtra("be.pionira.digicmr.extras.CONSIGNMENT_NOTE_ID", consignmentNoteId);
		return intent;
	}

	public static String translateResultCode(int resultCode, Context context) {
		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			// RESULT_CANCELED
			return context.getString(R.string.ecmr_user_cancelled_signing);
		case 1001:
			return "Invalid credentials ";
		case 1002:
			return "Consignment Note not found";
		// Any other code, RESULT_OK included, yields null rather than a message.
		default:
			return null;
		}
	}

}
