/*
 * Builds explicit intents for the Transfollow app. createStandardIntent points every intent at
 * RoutingActivity inside the package fixed at construction, and each public factory then sets its
 * action and extras. A null package name falls back to the partner app package. The static
 * translateResultCode maps known failure codes to localized strings and returns null otherwise, so
 * callers must handle a null message.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.TransfollowStructuredGood;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.TransfollowTransferType;

import java.util.ArrayList;

/**
 * 
 * Transfollow interface interface
 * This Helper is able to :
 * 
 * 1. create login intent
 * 2. create "updateStructuredGoods" intent
 * 3. create "sign" intent for one freight document
 * 4. create "sign" intent for many freight documents
 * 5. create inspection intent: to view freight documents for legal compliance
 * 
 */
public class TransfollowHelper
{
	public final static String ACTION_LOGIN = "com.transfollow.tf.intent.action.LOGIN";

	public final static String ACTION_UPDATE_STRUCTURED_GOODS = "com.transfollow.tf.intent.action.UPDATE_STRUCTURED_GOODS";

	public final static String ACTION_SIGN_SINGLE = "com.transfollow.tf.intent.action.SIGN";

	public final static String ACTION_SIGN_MULTIPLE = "com.transfollow.tf.intent.action.SIGN_MULTIPLE";

	/**
	 * Both constants hold the same action string, so either one yields the same intent.
	 */
	public final static String ACTION_SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE = "com.transfollow.tf.intent.action.SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE";
	public final static String ACTION_LEGAL_COMPLIANCE = "com.transfollow.tf.intent.action.SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE";

	public static final String PACKAGE_NAME_PARTNER_APP = "com.transfollow.tf.partner";
	private final String packageName;

	public TransfollowHelper(String packageName) {
		// Only null is replaced. An empty package name is kept and used as given.
		if (packageName == null) {
			packageName = PACKAGE_NAME_PARTNER_APP;
		}
		this.packageName = packageName;
		ECMRActivity.writeLog("Transfollow intialized with packagename "
				+ packageName);
	}

	/**
	 * Success codes are not listed here, so they return null just like unknown codes.
	 */
	public static String translateResultCode(int resultCode, Context context) {
		switch (resultCode) {
		case 3001:
			return context.getString(R.string.ecmr_user_cancelled_signing);
		case 3006:
			return context.getString(R.string.transfollow_error_user_did_not_sign);
		case 2002:
			return context.getString(R.string.ecmr_document_not_found);
		case 3010:
			return context.getString(R.string.transfollow_error_transfer_not_allowed);
		case 3002:
			return context.getString(R.string.transfollow_error_wrong_state);
		case 3003:
			return context.getString(R.string.transfollow_error_already_delivered);
		default:
			return null;
		}
	}

	public Intent createInspectionIntent(Vehicle vehicle)
	{
		Intent inspectionIntent = createStandardIntent();
		inspectionIntent
			.setAction(ACTION_SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE);
		// The vehicle must be non-null. Its number plate is the only extra that selects what is
		// shown.
		inspectionIntent.putExtra("com.transfollow.tf.intent.extras.TRUCK_LICENSE_PLATE",
				vehicle.getNumberPlate());
		return inspectionIntent;
	}

	public Intent createLoginIntent(String username, String password) {
		Intent loginIntent = createStandardIntent();
		loginIntent.setAction(ACTION_LOGIN);
		loginIntent.putExtra("com.transfollow.tf.intent.extras.USERNAME", username);
		loginIntent.putExtra("com.transfollow.tf.intent.extras.PASSWORD", password);
		return loginIntent;
	}

	public Intent createSignMultipleIntent(ArrayList<String> freightDocumentIds, String driverName) {
		Intent signIntent = createStandardIntent();
		signIntent.setAction(ACTION_SIGN_MULTIPLE);
		// The whole id list goes into one extra, so callers limit its size themselves.
		// TransfollowIntentInterface sends at most 20 ids.
		signIntent.putExtra("com.transfollow.tf.intent.extras.FREIGHT_DOCUMENT_IDS",
				freightDocumentIds);
		signIntent.putExtra("com.transfollow.tf.intent.extras.DRIVER_NAME", driverName);
		return signIntent;
	}

	public Intent createSingleSignIntent(String freightDocumentId, String driverName, TransfollowTransferType orderType) {
		Intent signIntent = createStandardIntent();
		signIntent.setAction(ACTION_SIGN_SINGLE);
		signIntent.putExtra("com.transfollow.tf.intent.extras.FREIGHT_DOCUMENT_ID",
				freightDocumentId);
		signIntent.putExtra("com.transfollow.tf.intent.extras.DRIVER_NAME", driverName);
		// The transfer type extra is left out when the type is null. The multiple-sign intent
		// never carries one.
		if (orderType != null) {
			signIntent.putExtra("com.transfollow.tf.intent.extras.TRANSFER_TYPE", orderType.toIntentStringValue());
		}
		return signIntent;
	}

	/**
	 * setClassName makes the intent explicit, so it targets exactly RoutingActivity in
	 * packageName. A wrong package therefore fails to resolve rather than reaching another app.
	 */
	Intent createStandardIntent() {
		Intent intent = new Intent();
		intent.setClassName(packageName,
				"com.transfollow.tf.routing.RoutingActivity");
		return intent;
	}

	public Intent createUpdateStructuredGoodsIntent(
			ArrayList<TransfollowStructuredGood> structuredGoodList, String orderId) {
		Intent updateStructuredGoodsIntent = createStandardIntent();
		updateStructuredGoodsIntent.setAction(ACTION_UPDATE_STRUCTURED_GOODS);
		ArrayList<Bundle> finishedList = new ArrayList<Bundle>();
		// Each good is converted to a Bundle so that the list can travel as intent extras. The
		// list must be non-null, and an empty list sends an empty extra.
		for (TransfollowStructuredGood transfollowStructuredGood : structuredGoodList) {
			finishedList.add(transfollowStructuredGood.toBundle());
		}
		updateStructuredGoodsIntent.putExtra(
					"com.transfollow.tf.intent.extras.STRUCTURED_GOODS", finishedList);
		// The orderId parameter is stored under the freight document id key. Callers pass the
		// freight document id here.
		updateStructuredGoodsIntent.putExtra("com.transfollow.tf.intent.extras.FREIGHT_DOCUMENT_ID", orderId);
		return updateStructuredGoodsIntent;
	}
}
