/*
 * Implements ECMRIntentInterface for Transfollow. It turns the selected place's orders into a list
 * of goods-update and signing intents, hands out an inspection intent, and converts results into
 * listener calls. All request codes lie in 7500–7699, the range isInRequestCodeRange uses to claim
 * results. On an invalid-credentials result it gives the listener a login intent to run first, so
 * the listener decides the order of execution. Credentials and the helper are fixed in the
 * constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRCredentialConfigEntry;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRProvider;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.TransfollowStructuredGood;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.TransfollowTransferType;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.camera.ParcelableIntentWithRequestCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransfollowIntentInterface implements ECMRIntentInterface {

	private static final int REQUEST_CODE_MIN = 7500;

	/**
	 * Login takes the minimum code. Signing is 7501, goods update 7502 and inspection 7503, and
	 * single signing also reuses 7501.
	 */
	private static final int REQUEST_CODE_LOGIN = REQUEST_CODE_MIN;
	private static final int REQUEST_CODE_SIGN_MULTIPLE = REQUEST_CODE_MIN+1;
	private static final int REQUEST_CODE_UPDATE_STRUCTURED_GOODS = REQUEST_CODE_MIN+2;

	private static final int REQUEST_CODE_INSPECTION = REQUEST_CODE_MIN+3;

	private static final int REQUEST_CODE_MAX = 7699;
	private final String username;
	private final String password;
	private IECMRInterfaceListener listener = new StubECMRInterfaceListener();

	private final TransfollowHelper transfollowHelper;
	private static final int RESPONSE_CODE_DID_APPROVE = 3005;
	private static final int RESPONSE_CODE_DID_APPROVE_VIA_SIGN_ON_GLASS = 3008;

	/**
	 * These Transfollow codes differ in meaning from Pionira's: 1001 is success here, while
	 * PioniraHelper treats it as invalid credentials.
	 */
	private static final int RESPONSE_CODE_INVALID_CREDENTIALS = 1002;
	private static final int RESPONSE_CODE_SUCCESS = 1001;

	private static final int RESPONSE_CODE_SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE_SUCCESS = 13001;
	private static final int RESPONSE_CODE_UPDATE_QUEUED = 10001;
	
	public TransfollowIntentInterface(ECMRCredentialConfigEntry credentials) {
		this.username = credentials.getUsername();
		this.password = credentials.getPassword();


		// A null package name falls back to the partner app inside TransfollowHelper.
		String packageName = credentials.getPackageName();
		transfollowHelper = new TransfollowHelper(packageName);
	}
	
	@Override
	public ParcelableIntentWithRequestCode generateInspectionIntent(
			Vehicle vehicle) {
		Intent transfollowInspection = transfollowHelper.createInspectionIntent(vehicle);
		return new ParcelableIntentWithRequestCode(
				transfollowInspection, REQUEST_CODE_INSPECTION);
	}

	@Override
	public List<ParcelableIntentWithRequestCode> generateSigningIntents(
			PlaceActivityBundle bundle) {
		
		List<ParcelableIntentWithRequestCode> intents = new LinkedList<ParcelableIntentWithRequestCode>();
		ArrayList<String> freightDocuments = new ArrayList<String>();
		HashMap<String, ArrayList<TransfollowStructuredGood>> goods = new HashMap<String, ArrayList<TransfollowStructuredGood>>();
		// Holds one transfer type per document. It is the first order's type, and it drops to
		// UNKNOWN as soon as a later order disagrees. For example, types X, X stay X, while X, Y
		// become UNKNOWN and stay UNKNOWN.
		HashMap<String, TransfollowTransferType> transferTypesByDocumentId = new HashMap<String, TransfollowTransferType>();

		if (bundle != null) {
			for (final Order order : bundle.getSelectedPlace().orderList) {
				if (ECMRProvider.TRANSFOLLOW.toString().equals(order.additionalValues.get("ECMR_PROVIDER"))) {
					String freightDocument = order.additionalValues.get("ECMR_FREIGHT_DOCUMENT_ID");
					String good = order.additionalValues.get("ECMR_PRODUCT_ID");
					if (freightDocument != null) {
						if (!freightDocuments.contains(freightDocument)) {
							freightDocuments.add(freightDocument);
						}
						if (good != null) {
							if (!goods.containsKey(freightDocument)) {
								goods.put(freightDocument, new ArrayList<TransfollowStructuredGood>());
							}
							goods.get(freightDocument).add(new TransfollowStructuredGood(good, order.getAmountAsInteger(), order.getWeightAsFloat()));
						}
						// The type is recorded for every matching order with a document id, even
						// when the order has no product id.
						TransfollowTransferType transferType = TransfollowTransferType.getTransferTypeForOrder(order);
						if (!transferTypesByDocumentId.containsKey(freightDocument)) {
							transferTypesByDocumentId.put(freightDocument, transferType);
						} else if (!transferTypesByDocumentId.get(freightDocument).equals(transferType)) {
							transferTypesByDocumentId.put(freightDocument, TransfollowTransferType.UNKNOWN);
						}
					}
				}
			}
		}
		
		// Goods updates are added ahead of all signing intents. HashMap iteration leaves the order
		// among documents unspecified.
		if (goods.size() > 0) {
			for (Map.Entry<String, ArrayList<TransfollowStructuredGood>> entry : goods.entrySet()) {
				Intent intent = transfollowHelper.createUpdateStructuredGoodsIntent(entry.getValue(), entry.getKey());
				intents.add(new ParcelableIntentWithRequestCode(intent, REQUEST_CODE_UPDATE_STRUCTURED_GOODS));
			}
		}
		
		if (freightDocuments.size() > 0) {
			// driverName is null when no driver is stored, and it is passed on unchanged.
			Driver driver = Driver.loadFromPreference(ExtendedObvitixApplication.getAppContext());
			String driverName = (driver != null) ? driver.getFullName() : null;

			// sign in batches of at most 20 freight documents
			ArrayList<String> freightDocumentsForMultiSign = new ArrayList<String>(20);
			for (String freightDocument : freightDocuments) {
				freightDocumentsForMultiSign.add(freightDocument);
				// Emits a batch once it reaches 20 ids. A copy is passed because the buffer is
				// cleared and reused right after.
				if (freightDocumentsForMultiSign.size() > 19) {
					ECMRActivity.writeLog("TF intent: multi " + freightDocumentsForMultiSign.toString());
					intents.add(new ParcelableIntentWithRequestCode(transfollowHelper.createSignMultipleIntent(new ArrayList<String>(freightDocumentsForMultiSign), driverName), REQUEST_CODE_SIGN_MULTIPLE));
					freightDocumentsForMultiSign.clear();
				}
			}
			// Leftovers form a final batch. For example, 45 documents give 20, 20, then a
			// multiple-sign intent of 5, while 41 documents give 20, 20, then a single-sign
			// intent.
			if (freightDocumentsForMultiSign.size() > 0) {
				// A lone leftover uses the single-sign intent, the only one that carries the
				// document's transfer type. It is still tagged with REQUEST_CODE_SIGN_MULTIPLE.
				if (freightDocumentsForMultiSign.size() == 1) {
					String freightDocument = freightDocumentsForMultiSign.get(0);
					ECMRActivity.writeLog("TF intent: single " + freightDocument);
					intents.add(new ParcelableIntentWithRequestCode(transfollowHelper.createSingleSignIntent(freightDocument, driverName, transferTypesByDocumentId.get(freightDocument)), REQUEST_CODE_SIGN_MULTIPLE));
				} else {
					intents.add(new ParcelableIntentWithRequestCode(transfollowHelper.createSignMultipleIntent(freightDocumentsForMultiSign, driverName), REQUEST_CODE_SIGN_MULTIPLE));
				}
			}
		}
		return intents;
	}

	@Override
	public boolean isInRequestCodeRange(int requestCode) {
		return requestCode >= REQUEST_CODE_MIN && requestCode <= REQUEST_CODE_MAX;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 and 10001 succeed at once, and 1002 triggers a login instead of reporting an error.
		if (resultCode == RESPONSE_CODE_SUCCESS) {
			listener.onIntentSuccessfulProcessed(requestCode);
			return;
		} else if (resultCode == RESPONSE_CODE_INVALID_CREDENTIALS) {
			// The original request is not re-issued here. The listener receives only the login
			// intent, which comes back with code 7500.
			Intent loginIntent = transfollowHelper.createLoginIntent(username, password);
			listener.intentHasToBeProcessedFirst(new ParcelableIntentWithRequestCode(loginIntent, REQUEST_CODE_LOGIN));
			return;
		} else if (resultCode == RESPONSE_CODE_UPDATE_QUEUED) {
			listener.onIntentSuccessfulProcessed(requestCode);
			return;
		} else {
			// 3005, 3008 and 13001 also count as success. Any other code, including
			// Activity.RESULT_CANCELED (0), becomes an error whose message is null when
			// TransfollowHelper has no text for it.
			List<Integer> successCodes = Arrays.asList(
					RESPONSE_CODE_DID_APPROVE,
					RESPONSE_CODE_DID_APPROVE_VIA_SIGN_ON_GLASS,
					RESPONSE_CODE_UPDATE_QUEUED,
					RESPONSE_CODE_SHOW_FREIGHT_DOCUMENTS_FOR_LEGAL_COMPLIANCE_SUCCESS);
			if (successCodes.size() == 0 || successCodes
					.contains(resultCode)) {
				listener.onIntentSuccessfulProcessed(requestCode);
				return;
			} else {
				String messageToDisplay = TransfollowHelper.translateResultCode(
						resultCode, ExtendedObvitixApplication.getAppContext());
				listener.onErrorHappened(messageToDisplay, resultCode);
				return;
			}
		}
	}


	@Override
	public String translateErrorCode(int errorCode, ContextWrapper context) {
		// Unlike the Pionira interface, this returns the same localized text that
		// handleActivityResult uses.
		return TransfollowHelper.translateResultCode(errorCode, context);
	}
	
	@Override
	public void unregisterListener(IECMRInterfaceListener listener) {
		// Removes the listener only if it is the current one. The argument must be non-null
		// because equals is called on it.
		if (listener.equals(this.listener)) {
			this.listener = new StubECMRInterfaceListener();
		}
	}

	@Override
	public void registerListener(IECMRInterfaceListener listener) {
		this.listener = listener;
	}

}
