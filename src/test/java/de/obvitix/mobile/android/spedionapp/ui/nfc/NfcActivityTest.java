/*
 * Drives NfcActivity end to end under Robolectric. An AttachmentChooser on a plain
 * FragmentActivity turns an ActionInput parsed from XML into the launch intent. Tag-discovery
 * intents are then fed to the running activity through newIntent. The activity's result intent
 * goes back through the same chooser so its attachments can be checked. setUp builds a new chooser
 * for every test, so attachments never carry over between tests. The validation cases look up the
 * dialog under the fragment tag TAG_VALIDATION_DIALOG after idling the main looper.
 */
package de.obvitix.mobile.android.spedionapp.ui.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

/** An NFC input reads one tag (id and NDEF text) and hands it to the action's attachment chooser. */
@RunWith(RobolectricTestRunner.class)
public class NfcActivityTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	private AttachmentChooser chooser;

	@Before
	public void setUp() {
		// Declares the NFC system feature on the shadowed package manager before any activity is
		// built, so PackageManager.hasSystemFeature(FEATURE_NFC) answers true inside the tests.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		// The chooser needs a live host activity; a bare FragmentActivity is enough to build
		// intents and parse results.
		chooser = new AttachmentChooser(Robolectric.buildActivity(FragmentActivity.class).setup().get());
	}

	private IntentWithRequestCode nfcInput(String inputXml) throws Exception {
		// The input's XML attributes and child elements become an ActionInput through
		// SimpleXMLSerializer; the chooser then builds the NFC intent from it, with null passed as
		// its second argument.
		ActionInput input = SimpleXMLSerializer.deserializeFromStringGeneric(ActionInput.class, inputXml);
		return chooser.getNfcIntent(input, null);
	}

	/** The intent Android delivers when a tag comes near: NDEF discovered, with the tag and its message. */
	private static Intent tagIntent(byte[] id, String text) {
		// The tech list and its extras array must have the same length, so one NfcA entry gets one
		// empty Bundle; the id bytes become the tag id the activity reads.
		Tag tag = Tag.createMockTag(id, new int[] {1 /* NfcA */}, new Bundle[] {new Bundle()}, 0L);
		Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		// With null text, EXTRA_NDEF_MESSAGES is left out entirely, so the intent carries only the
		// tag.
		if (text != null) {
			// createTextRecord puts a status byte and the language code before the text in the
			// payload; the assertions compare against the bare text, so the reader must strip that
			// prefix.
			NdefRecord record = NdefRecord.createTextRecord("en", text);
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(record)});
		}
		return intent;
	}

	@Test
	public void tagIdAndDataBecomeAttachments() throws Exception {
		// showNFCAdditionalData='true' asks for the NDEF text as a second attachment, next to the
		// id stored under the attribute name SealId.
		IntentWithRequestCode intent = nfcInput("<input id='1' title='Seal' text='Hold the phone to the seal' attribute='SealId' showNFCAdditionalData='true'/>");
		ActivityController<NfcActivity> controller = Robolectric.buildActivity(NfcActivity.class, intent).setup();
		NfcActivity activity = controller.get();
		assertEquals("Hold the phone to the seal", ((android.widget.TextView) activity.findViewById(R.id.tv_text)).getText().toString());
		// Done stays disabled until a tag has been read.
		assertFalse(activity.findViewById(R.id.btn_done).isEnabled());

		// Bytes 04, A2, 1F are expected back as the uppercase hex string 04A21F: two digits per
		// byte, in the tag's order.
		controller.newIntent(tagIntent(new byte[] {0x04, (byte) 0xA2, 0x1F}, "Trailer 7"));
		assertTrue(activity.findViewById(R.id.btn_done).isEnabled());
		// A second tag does not replace the first.
		controller.newIntent(tagIntent(new byte[] {0x05}, null));
		activity.findViewById(R.id.btn_done).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// analyseActivityResult must accept the request code the chooser put on the launch intent;
		// only then does getAttachments hold the parsed result.
		assertTrue(chooser.analyseActivityResult(intent.getRequestCode(), Activity.RESULT_OK, shadowOf(activity).getResultIntent()));
		List<IAttachment> attachments = chooser.getAttachments();
		// Exactly two attachments show that the second tag (id 05, no text) was neither added nor
		// swapped in. The id comes first under the configured attribute name, then the NDEF text.
		assertEquals(2, attachments.size());
		assertEquals("SealId", attachments.get(0).getName());
		assertEquals("04A21F", ((KeyValueAttachment) attachments.get(0)).getValue());
		assertEquals("Trailer 7", ((KeyValueAttachment) attachments.get(1)).getValue());
	}

	/** Ids are reversed as configured; a strict validation discards a wrong tag, a lax one lets the user keep it. */
	@Test
	public void reversedIdsAndValidation() throws Exception {
		// EXTRA_BLOCKWISE_REVERSE_ID is added on top of the chooser's intent. The regex requires a
		// leading 0 followed only by hex digits.
		ActivityController<NfcActivity> controller = Robolectric.buildActivity(NfcActivity.class,
				nfcInput("<input id='1'><Validation><RegexValidator regex='0[0-9A-F]*' strict='true'/></Validation></input>")
						.putExtra(NfcActivity.EXTRA_BLOCKWISE_REVERSE_ID, true)).setup();
		NfcActivity activity = controller.get();
		// The tag id A21F04, reversed in two-character blocks, is 041FA2 and passes the validation.
		controller.newIntent(tagIntent(new byte[] {(byte) 0xA2, 0x1F, 0x04}, null));
		assertTrue(activity.findViewById(R.id.btn_done).isEnabled());
		activity.findViewById(R.id.btn_done).performClick();
		// Here the constant NFC_INPUT_RESULT is passed directly, which must equal the request code
		// getNfcIntent set.
		assertTrue(chooser.analyseActivityResult(AttachmentChooser.NFC_INPUT_RESULT, Activity.RESULT_OK, shadowOf(activity).getResultIntent()));
		assertEquals("041FA2", ((KeyValueAttachment) chooser.getAttachments().get(0)).getValue());

		// Strict case: the id A2 does not start with 0, so the regex fails.
		controller = Robolectric.buildActivity(NfcActivity.class,
				nfcInput("<input id='1'><Validation><RegexValidator regex='0[0-9A-F]*' strict='true'/></Validation></input>")).setup();
		controller.newIntent(tagIntent(new byte[] {(byte) 0xA2}, null));
		// The validation dialog is shown through the fragment manager, whose transactions run on
		// the main looper. Idling it lets the dialog be added before the lookup.
		ShadowLooper.idleMainLooper();
		DialogFragment strict = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("TAG_VALIDATION_DIALOG");
		assertNotNull(strict);
		// Under strict validation the failing id cannot be used, so Done stays disabled.
		assertFalse(controller.get().findViewById(R.id.btn_done).isEnabled());

		controller = Robolectric.buildActivity(NfcActivity.class,
				nfcInput("<input id='1'><Validation><RegexValidator regex='0[0-9A-F]*'/></Validation></input>")).setup();
		controller.newIntent(tagIntent(new byte[] {(byte) 0xA2}, null));
		ShadowLooper.idleMainLooper();
		DialogFragment lax = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("TAG_VALIDATION_DIALOG");
		// "Use anyway" in the dialog.
		controller.get().onDialogPositiveClick(lax);
		// Accepting the dialog keeps the failing id A2 and enables Done.
		assertTrue(controller.get().findViewById(R.id.btn_done).isEnabled());
	}
}
