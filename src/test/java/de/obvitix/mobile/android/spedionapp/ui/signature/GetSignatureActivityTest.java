package de.obvitix.mobile.android.spedionapp.ui.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.PngPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SVGAttachment;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;

/** The signature input draws a signature and hands it back to the action's attachment chooser. */
@RunWith(RobolectricTestRunner.class)
public class GetSignatureActivityTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	private FragmentActivity host;
	private AttachmentChooser chooser;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		chooser = new AttachmentChooser(host);
	}

	private GetSignatureActivity start(IntentWithRequestCode intent) {
		return Robolectric.buildActivity(GetSignatureActivity.class, intent).setup().get();
	}

	private static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length - 2; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	private static void press(Activity activity, int button) {
		((ViewGroup) activity.findViewById(R.id.buttons_bottom)).getChildAt(button).performClick();
	}

	@Test
	public void drawnSignatureIsReturnedToTheAction() {
		SignatureBundle bundle = new SignatureBundle();
		bundle.title = "Delivery note 4711";
		bundle.signatureText = "Received in good order";
		bundle.signatureName = "Erika Muster";
		IntentWithRequestCode intent = chooser.getSignatureIntent(bundle);
		GetSignatureActivity activity = start(intent);
		assertEquals("Delivery note 4711", ((android.widget.TextView) activity.findViewById(R.id.tv_signature_confirm_title_in_signature)).getText().toString());

		stroke(activity.findViewById(100), 10, 10, 60, 40, 120, 20);
		press(activity, 1);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(chooser.analyseActivityResult(intent.getRequestCode(), Activity.RESULT_OK, shadowOf(activity).getResultIntent()));
		List<IAttachment> attachments = chooser.getAttachments();
		assertEquals(3, attachments.size());
		assertEquals("Erika Muster", ((KeyValueAttachment) attachments.get(0)).getValue());
		assertTrue(attachments.get(1) instanceof PngPictureAttachment);
		assertTrue(attachments.get(1).getData(host).length > 0);
		assertEquals("Received in good order", ((KeyValueAttachment) attachments.get(2)).getValue());
	}

	/** The text to be signed stays in sight on the confirmation screen when the bundle has no title. */
	@Test
	public void confirmationShowsTextWithoutTitle() {
		SignatureBundle bundle = new SignatureBundle();
		bundle.signatureText = "Received in good order";
		SignatureConfirmationActivity activity = Robolectric.buildActivity(SignatureConfirmationActivity.class, chooser.getSignatureNameIntent(bundle, null)).setup().get();
		android.widget.TextView text = activity.findViewById(R.id.tv_signature_confirm_content);
		assertTrue(text.isShown());
		assertEquals("Received in good order", text.getText().toString());
	}

	/** The signatory's name goes as text into an SVG signature that stays well-formed XML. */
	@Test
	public void svgSignatureKeepsANameWithAnAmpersand() throws Exception {
		SignatureBundle bundle = new SignatureBundle();
		bundle.signatureName = "Müller & Söhne";
		bundle.setOutputFormat(SignatureOutputFormat.SVG);
		IntentWithRequestCode intent = chooser.getSignatureIntent(bundle);
		GetSignatureActivity activity = start(intent);
		stroke(activity.findViewById(100), 10, 10, 60, 40, 120, 20);
		press(activity, 1);

		assertTrue(chooser.analyseActivityResult(intent.getRequestCode(), Activity.RESULT_OK, shadowOf(activity).getResultIntent()));
		IAttachment svg = null;
		for (IAttachment a : chooser.getAttachments()) {
			svg = a instanceof SVGAttachment ? a : svg;
		}
		assertNotNull(svg);
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(svg.getData(host)));
		assertEquals("Müller & Söhne", doc.getElementsByTagName("text").item(0).getTextContent());
	}

	/** A straight stroke is no signature; clearing removes what was drawn; neither lets the screen finish. */
	@Test
	public void screenStaysUntilARealSignatureIsDrawn() {
		GetSignatureActivity activity = start(chooser.getSignatureIntent(new SignatureBundle()));
		View pad = activity.findViewById(100);

		stroke(pad, 10, 50, 200, 50);
		press(activity, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.dismiss();

		stroke(pad, 10, 10, 80, 90);
		press(activity, 0);
		press(activity, 1);
		assertFalse(activity.isFinishing());

		stroke(pad, 10, 10, 80, 90);
		press(activity, 1);
		assertTrue(activity.isFinishing());
	}
}
