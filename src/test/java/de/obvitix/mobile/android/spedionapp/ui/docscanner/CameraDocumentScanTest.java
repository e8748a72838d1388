package de.obvitix.mobile.android.spedionapp.ui.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPdfAttachment;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

/**
 * A document-scan input asks the scanner app for a PDF named after vehicle and driver, takes
 * the PDF it returns as attachment, previews it and can scan again in the same session.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDocumentScanTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	@Rule
	public TemporaryFolder scannerFolder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private FragmentActivity host;
	private AttachmentChooser chooser;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(app);
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(app);
		new Customer("Spedition Muster", 42).saveAsPreference(app);
		// The scanner app is installed.
		ComponentName scanner = new ComponentName(DocumentScannerIntentGenerator.DOC_SCANNER_PACKAGE_NAME, "ScanActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter(DocumentScannerIntentGenerator.DOC_SCANNER_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, filter);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		chooser = new AttachmentChooser(host);
	}

	@Test
	public void scannedPdfIsAttachedPreviewedAndRescanned() throws Exception {
		ActionInput input = SimpleXMLSerializer.deserializeFromStringGeneric(ActionInput.class,
				"<input id='1' title='Delivery note' attachmentFileName='{Vehicle}_{DriverId}.pdf'/>");
		chooser.getAttachment(chooser.getCameraDocumentScannerIntent(input, host, null), (de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChosenListener) null);
		ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(DocumentScannerIntentGenerator.DOC_SCANNER_ACTION, scan.intent.getAction());
		assertEquals(AttachmentChooser.CAMERA_DOCUMENT_SCANNER_ACTIVITY_RESULT, scan.requestCode);
		assertEquals("TRK1_11.pdf", scan.intent.getStringExtra("PDF_FILE_NAME"));
		assertEquals(42, scan.intent.getIntExtra("CUSTOMER_ID", 0));
		assertEquals(21, scan.intent.getIntExtra("VEHICLE_ID", 0));
		String session = scan.intent.getStringExtra("IDENTIFIER");

		// The scanner writes the PDF and its first page and answers.
		File pdf = scannerFolder.newFile("TRK1_11.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4 scanned".getBytes());
		// (the first-page image is not written: decoding a picture file in Robolectric needs java.io opened to it)
		File firstPage = new File(scannerFolder.getRoot(), "page1.jpg");
		Intent answer = new Intent().putExtra("PDF_DOCUMENT_PATH", pdf.getAbsolutePath())
				.putExtra("PDF_DOCUMENT_NUMBER_PAGES", 2)
				.putExtra("PDF_DOCUMENT_DATE", new Date())
				.putExtra("PDF_DOCUMENT_FIRST_IMAGE_FILE", firstPage);
		assertTrue(chooser.analyseActivityResult(scan.requestCode, Activity.RESULT_OK, answer));
		SDCardBasedPdfAttachment attachment = (SDCardBasedPdfAttachment) chooser.getAttachments().get(0);
		assertEquals("TRK1_11.pdf", attachment.getName());
		assertTrue(attachment.getFile().canRead());

		// With the PDF held, the input opens the preview; "Retry" scans again in the same session.
		input.attachments = chooser.getAttachments();
		chooser.getAttachment(chooser.getCameraDocumentScannerIntent(input, host, null), (de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChosenListener) null);
		Intent preview = shadowOf(host).getNextStartedActivityForResult().intent;
		CameraDocumentScanPreviewActivity activity = Robolectric.buildActivity(CameraDocumentScanPreviewActivity.class, preview).setup().get();
		assertEquals("TRK1_11.pdf", ((TextView) activity.findViewById(R.id.textViewFileName)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.numberPagesText)).getText().toString().endsWith(": 2"));
		activity.findViewById(R.id.buttonRetry).performClick();
		Intent rescan = shadowOf(activity).getNextStartedActivity();
		assertEquals(DocumentScannerIntentGenerator.DOC_SCANNER_ACTION, rescan.getAction());
		assertEquals(session, rescan.getStringExtra("IDENTIFIER"));

		// Back from the preview keeps the PDF; backing out of the scanner itself hands no data back.
		activity.onBackPressed();
		assertTrue(chooser.analyseActivityResult(scan.requestCode, Activity.RESULT_CANCELED, shadowOf(activity).getResultIntent()));
		assertEquals("TRK1_11.pdf", chooser.getAttachments().get(0).getName());
		assertTrue(chooser.analyseActivityResult(scan.requestCode, Activity.RESULT_CANCELED, null));
	}
}
