/*
 * Adapts PioniraHelper to the ECMRIntentInterface contract. Credentials are copied from the config
 * entry once. Inspection and signing intents are wrapped with request codes in 7700–7899, and
 * activity results are turned into listener callbacks. A caller routes a result here when
 * isInRequestCodeRange accepts its request code, then calls handleActivityResult. The listener
 * starts as a no-op stub, so results that arrive before registerListener are dropped silently
 * rather than failing.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRCredentialConfigEntry;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRProvider;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.PioniraGood;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PioniraIntentInterface implements ECMRIntentInterface {

	/**
	 * This range sits next to Transfollow's 7500–7699 without overlapping it, so a request code
	 * identifies the provider.
	 */
	private static final int REQUEST_CODE_MIN = 7700;
	/**
	 * Signing reuses the minimum value, so every signing intent comes back with 7700.
	 */
	private static final int REQUEST_CODE_SIGN = 7700;
	private static final int REQUEST_CODE_INSPECTION = 7701;
	private static final int REQUEST_CODE_MAX = 7899;
	
	private final String username;
	private final String clientId;
	private final String clientSecret;
	/**
	 * Starts as a stub, and unregisterListener restores a stub, so callbacks need no null check.
	 */
	private IECMRInterfaceListener listener = new StubECMRInterfaceListener();

	public PioniraIntentInterface(ECMRCredentialConfigEntry credentials) {
		this.username = credentials.getUsername();
		this.clientId = credentials.getClientId();
		this.clientSecret = credentials.getClientSecret();
	}
	
	@Override
	public ParcelableIntentWithRequestCode generateInspectionIntent(
			Vehicle vehicle) {
		Intent pioniraInspection = PioniraHelper.createInspectionIntent(username, clientId, clientSecret);
		return new ParcelableIntentWithRequestCode(
				pioniraInspection, REQUEST_CODE_INSPECTION);
	}

	@Override
	public List<ParcelableIntentWithRequestCode> generateSigningIntents(
			PlaceActivityBundle bundle) {
		List<ParcelableIntentWithRequestCode> intents = new LinkedList<ParcelableIntentWithRequestCode>();
		ArrayList<String> freightDocuments = new ArrayList<String>();
		// Only orders whose ECMR_PROVIDER value equals PIONIRA's name are used, and orders without
		// a freight document id are skipped. freightDocuments keeps first-seen order without
		// duplicates.
		HashMap<String, ArrayList<PioniraGood>> goods = new HashMap<String, ArrayList<PioniraGood>>();
		
		if (bundle != null) {
			// When the bundle is non-null, getSelectedPlace() must also be non-null, or this loop
			// throws.
			for (Order order : bundle.getSelectedPlace().orderList) {
				if (ECMRProvider.PIONIRA.toString().equals(order.additionalValues.get("ECMR_PROVIDER"))) {
					String freightDocument = order.additionalValues.get("ECMR_FREIGHT_DOCUMENT_ID");
					String good = order.additionalValues.get("ECMR_PRODUCT_ID");
					if (freightDocument != null) {
						if (!freightDocuments.contains(freightDocument)) {
							freightDocuments.add(freightDocument);
						}
						if (good != null) {
							if (!goods.containsKey(freightDocument)) {
								goods.put(freightDocument, new ArrayList<PioniraGood>());
							}
							goods.get(freightDocument).add(new PioniraGood(good, order.getAmountAsInteger(), order.getWeightAsFloat()));
						}
					}
				}
			}
		}
		
		// Builds one signing intent per distinct document, in first-seen order. For example,
		// orders with documents A, B, A give two intents, A then B, both with request code 7700.
		for (String freightDocument : freightDocuments) {
			Intent intent = PioniraHelper.createSignConsignmentNoteIntent(username, clientId, clientSecret, freightDocument);
			intents.add(new ParcelableIntentWithRequestCode(intent, REQUEST_CODE_SIGN));
		}
		return intents;
		}

	@Override
	public boolean isInRequestCodeRange(int requestCode) {
		return requestCode >= REQUEST_CODE_MIN && requestCode <= REQUEST_CODE_MAX;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 1003 and 1004 count as success. Every other code goes to onErrorHappened with its
		// translated text, including Activity.RESULT_OK (-1), which translates to null.
		switch (resultCode) {
			case 1003:
			case 1004:
				listener.onIntentSuccessfulProcessed(requestCode);
				break;
			default:
				String messageToDisplay = PioniraHelper.translateResultCode(
						resultCode, ExtendedObvitixApplication.getAppContext());
				listener.onErrorHappened(messageToDisplay, resultCode);
		}
	}

	@Override
	public void registerListener(IECMRInterfaceListener listener) {
		this.listener = listener;
	}
	@Override
	public void unregisterListener(IECMRInterfaceListener listener) {
		// Removes the listener only if it is the current one. Otherwise nothing changes. The
		// argument must be non-null because equals is called on it.
		if (listener.equals(this.listener)) {
			this.listener = new StubECMRInterfaceListener();
		}
	}

	@Override
	public String translateErrorCode(int errorCode, ContextWrapper context) {
		// Returns null for every code. Pionira messages are produced in handleActivityResult
		// through PioniraHelper instead.
		return null;
	}

}
