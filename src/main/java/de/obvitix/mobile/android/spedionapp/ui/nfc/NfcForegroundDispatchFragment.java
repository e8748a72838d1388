package de.obvitix.mobile.android.spedionapp.ui.nfc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.nfc.NfcHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-contained fragment handling foreground dispatching. Obtains the pending intent from {@link
 * OnNfcTagDetectedListener#createPendingIntent()} when attached and calls {@link
 * OnNfcTagDetectedListener#onNfcTagDetected(String, List)} when an NFC tag is detected. It is assumed
 * that the calling Activity will be launched in single-top mode.
 */
@SuppressLint("NewApi")
public class NfcForegroundDispatchFragment extends Fragment {

	private static final String NFC_FRAGMENT_TAG = "NFC_FRAGMENT_TAG";

	private OnNfcTagDetectedListener mListener;
	private android.nfc.NfcAdapter adapter;
	private PendingIntent mPendingIntent;
	private IntentFilter[] mFilters;

	/**
	 * Returns a PendingIntent redirecting to the specified class of the current package context. Will be launched for
	 * each received (and thus intercepted) NFC intent.
	 */
	public static PendingIntent createPendingIntent(Context context, Class<?> clazz) {
		// FLAG_ACTIVITY_SINGLE_TOP delivers the tag intent to the running activity through
		// onNewIntent instead of starting a new instance. The request code is fixed, so every call
		// describes the same pending intent.
		return PendingIntent.getActivity(context, 100, new Intent(context, clazz)
			.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}

	/* Handles an NFC intent and passes extracted information to the Activity. */
	private void handleNfcIntent(Intent nfcIntent) {
		LogEx.v("NFC detected");
		String id = null;
		// Stays an empty list, never null. Only NDEF_DISCOVERED fills it; other actions leave the
		// ID null, and the listener is then not called.
		List<String> additionalData = new ArrayList<>();

		if (android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED.equals(nfcIntent.getAction())) {
			Tag tagFromIntent = nfcIntent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
			id = NfcHelper.getIdOfTag(tagFromIntent);
			LogEx.v("NFC: Action NDEF discovered: " + id);
			Parcelable[] nfcMessages = nfcIntent
				// This extra stores all NDEF messages on the tag
				.getParcelableArrayExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (nfcMessages != null) {
				for (Parcelable nfcMessage : nfcMessages) {
					additionalData.addAll(NfcHelper.loadAdditionalData((NdefMessage) nfcMessage));
				}
			}
		} else if (android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED.equals(nfcIntent.getAction())) {
			Tag tagFromIntent = nfcIntent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
			id = NfcHelper.getIdOfTag(tagFromIntent);
			LogEx.v("NFC: Action Tag discovered: " + id);
		} else if (android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED.equals(nfcIntent.getAction())) {
			Tag tagFromIntent = nfcIntent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
			id = NfcHelper.getIdOfTag(tagFromIntent);
			LogEx.v("NFC: Action Tech discovered: " + id);
		}

		if (id != null) {
			if (mListener != null) {
				// The full reverse runs before the block reverse. For "12AB" with both flags set:
				// "BA21", then "21BA".
				if (mListener.isReverseNFCIDEnabled()) {
					id = new StringBuilder(id).reverse().toString();
				}
			}
		}
		if (id != null) {
			if (mListener != null) {
				if (mListener.isBlockwiseReverseNFCIDEnabled()) {
					// reverse the order of the two-character blocks
					StringBuilder text = new StringBuilder();
					int index = id.length();
					int newPos;
					while (index > 0) {
						newPos = index - 2;
						text.append(id.substring(newPos, index));
						index = newPos;
					}
					id = text.toString();
				}
			}
		}
		// mListener is null after onDetach, so no tag is delivered to a detached host.
		if (id != null && mListener != null) {
			mListener.onNfcTagDetected(id, additionalData);
		}
	}

	public static void show(FragmentManager fragmentManager) {
		Fragment existing = fragmentManager.findFragmentByTag(NFC_FRAGMENT_TAG);
		// After recreation the fragment manager restores the existing fragment; adding a second
		// one would register the dispatch twice.
		if (existing != null) {
			LogEx.e("NFCFragment already there");
			return;
		}

		NfcForegroundDispatchFragment fragment = new NfcForegroundDispatchFragment();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(fragment, NFC_FRAGMENT_TAG).commit();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener, or attaching fails. The pending intent and filters
		// are built once per attach.
		if (context instanceof OnNfcTagDetectedListener) {
			mListener = (OnNfcTagDetectedListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement " +
				"OnNfcTagDetectedListener");
		}
		mPendingIntent = mListener.createPendingIntent();
		mFilters = NfcHelper.createIntentFiltersForAllNfcTags();
		LogEx.v("attached");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		LogEx.v("dettached");
	}

	protected void onNewIntent(Intent intent) {
		LogEx.v("NFC: new intent");
		handleNfcIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Foreground dispatch must be turned off before the activity leaves the foreground; it is
		// turned on again in onResume.
		if (adapter != null) {
			LogEx.v("disnableForegroundDispatch");
			adapter.disableForegroundDispatch(getActivity());
		}
	}

	@Override
	public void onResume() {
		// The adapter is null on devices without NFC; dispatch is then skipped.
		adapter = android.nfc.NfcAdapter.getDefaultAdapter(getActivity());
		if (adapter != null) {
			adapter.enableForegroundDispatch(getActivity(), mPendingIntent, mFilters, NfcHelper.allTechLists);
		}
		LogEx.v("enableForegroundDispatch");
		super.onResume();
	}

	public static void onNewIntent(Intent intent, FragmentManager fragmentManager) {
		LogEx.v("OnNewIntent");
		NfcForegroundDispatchFragment nfcFragment =
			(NfcForegroundDispatchFragment) fragmentManager.findFragmentByTag(NFC_FRAGMENT_TAG);

		// If no fragment is registered, the intent is dropped.
		if (nfcFragment != null) {
			nfcFragment.onNewIntent(intent);
		}
	}

	/**
	 * Interface describing how the host of this fragment should interact with {@code this}.
	 */
	public interface OnNfcTagDetectedListener {

		boolean isReverseNFCIDEnabled();

		boolean isBlockwiseReverseNFCIDEnabled();

		/**
		 * Will be called whenever a {@link Tag} has been detected.
		 *
		 * @param id the identifier of the tag
		 * @param additionalData additional data if present, else empty list
		 */
		void onNfcTagDetected(String id, List<String> additionalData);

		/**
		 * Client must implement this method to provide the Intent to launch the Activity with when intercepting NFC
		 * intents.
		 */
		PendingIntent createPendingIntent();
	}
}
