/*
 * Static NFC helpers for an activity: intent filters and a tech list meant to catch all tags, the
 * tag ID as uppercase hex, text taken from NDEF records, and a dialog asking the user to switch
 * NFC on. They keep no state apart from two constant tables.
 */
package de.obvitix.mobile.android.spedionapp.util.nfc;

import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentFilter.MalformedMimeTypeException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.util.ArrayList;
import java.util.List;

@TargetApi(10)
public class NfcHelper {

	/**
	 * One inner array naming all nine tag technology classes.
	 */
	public static final String[][] allTechLists = new String[][] { new String[] {
			IsoDep.class.getName(), NfcA.class.getName(),
			NfcB.class.getName(), NfcF.class.getName(), NfcV.class.getName(),
			MifareClassic.class.getName(), MifareUltralight.class.getName(),
			Ndef.class.getName(), NdefFormatable.class.getName() } };
	/**
	 * Indexed by a 4-bit value from 0 to 15 to get its hex digit.
	 */
	protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives "FF" rather than
			// indexing out of range.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	// Same as bytesToHex, but with the byte order reversed
	private static String bytesToHexBackwards(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			// The bytes come out in reverse order while each byte keeps its two digits in order:
			// {0x0A, 0xFF} gives "FF0A", where bytesToHex gives "0AFF".
			hexChars[hexChars.length - 1 - (j * 2 + 1)] = hexArray[v >>> 4];
			hexChars[hexChars.length - 1 - (j * 2)] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	public static IntentFilter[] createIntentFiltersForAllNfcTags() {
		IntentFilter ndefDetected = new IntentFilter(
				NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndefDetected.addDataType("*/*");
		} catch (MalformedMimeTypeException e) {
			throw new RuntimeException("fail", e);
		}

		IntentFilter techDetected = new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED);
		IntentFilter tagDetected = new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED);

		return new IntentFilter[] { ndefDetected, tagDetected, techDetected };

	}

	public static String getIdOfTag(Tag tag) {
		// Tags listing NfcV get their ID in reversed byte order; every other tag uses the forward
		// order of getId.
		for (String string : tag.getTechList()) {
			if (NfcV.class.getName().equals(string)) {
				LogEx.v("NFCV gefunden");
				return NfcHelper.bytesToHexBackwards(NfcV.get(tag).getTag().getId());
			}
		}
		return NfcHelper.bytesToHex( tag.getId());
	}

	public static List<String> loadAdditionalData(NdefMessage msg) {
		List<String> additionalData=new ArrayList<String>(4);
		// A null message or null record array gives an empty list instead of an exception.
		if (msg == null || msg.getRecords() == null)
			return additionalData;

		for (NdefRecord record : msg.getRecords()) {
			if (record == null || record.getPayload() == null) {
				continue;
			}
			byte[] payload = record.getPayload();
			// Decoded with the platform default charset.
			String string = new String(payload);
			LogEx.v("NFC detected: string " + string);
			// The first three characters are cut off; payloads of three characters or fewer add
			// nothing to the list.
			if (string.length() > 3) {
				additionalData.add(string.substring(3));
			}
		}
		return additionalData;

	}

	public static void onDialogPositiveClick(ContextWrapper context) {
		// Opens the system NFC settings screen.
		context.startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
	}

	public static ObvitixTextDialogFragment showNFCSettingsDialogIfNotActive(FragmentActivity activity,  String tag, boolean cancable) {

		// Returns null when the device has no NFC hardware or NFC is already on, so callers must
		// check for null before using the dialog.
		if (DeviceEnvironmentHelper.hasNFCSensor(activity)
				&& !DeviceEnvironmentHelper.isNFCSensorActive(activity)) {
			ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment
					.newInstance(
							activity.getString(R.string.lbl_nfc_activate_nfc_title),
							activity.getString(R.string.lbl_nfc_activate_nfc_text),
							activity.getString(R.string.lbl_nfc_activate_nfc_btn), null);
			dialog.setCancelable(cancable);
			dialog.show(activity.getSupportFragmentManager(), tag);
			return dialog;
		}
		return null;
	}

}
