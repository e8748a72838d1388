/*
 * Checks how AttachmentHelper routes a PDF. With the switch on and the editor package installed,
 * the PDF goes to PdfEditorStartActivity, which starts the editor for a result and passes a JSON
 * config built from the saved customer and driver. The edited file the editor returns is then
 * offered to ShareActivity. Without the package, the helper builds a plain view intent instead.
 * Clearing the FileProvider cache before each test keeps file URIs tied to that test's own storage
 * folder.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import de.obvitix.mobile.android.base.model.pdfeditor.PdfEditorConfig;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.textmessage.ShareActivity;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** Opening a PDF hands it to the installed editor app and offers to send the edited result. */
@RunWith(RobolectricTestRunner.class)
public class PdfEditorStartActivityTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** FileProvider keeps the folders of its first use in a static cache; each test has its own folders. */
	@org.junit.Before
	public void forgetFileProviderRoots() {
		// Clearing the cache makes the first URI built in this test derive its roots from this
		// test's external storage path.
		java.util.Map<?, ?> cache = org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache");
		cache.clear();
	}

	@Test
	public void pdfGoesToEditorAndEditedResultToMessage() throws Exception {
		// External storage is reported as mounted, so the helper can use the file under its
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PrefsHelper.savePref(app, "PDF_EDITOR_ENABLED", "true");
		// A PackageInfo with only the package name is enough for the shadow package manager to
		// report the editor as installed.
		PackageInfo editor = new PackageInfo();
		editor.packageName = PdfEditorStartActivity.OBVITIX_PDF_EDITOR_PACKAGE_NAME;
		shadowOf(app.getPackageManager()).installPackage(editor);
		// Driver 11 and customer 42 are the saved values the editor config is expected to carry.
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(app);
		new Customer("Spedition Muster", 42).saveAsPreference(app);
		File pdf = new File(Environment.getExternalStorageDirectory(), "delivery.pdf");
		// The file holds only a PDF header line; the test checks routing, not content.
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());

		// Opening the attachment: a PDF goes to the editor start screen.
		Intent open = AttachmentHelper.buildShowFileInDefaultViewerIntent(app, pdf, 0);
		assertEquals(PdfEditorStartActivity.class.getName(), open.getComponent().getClassName());
		PdfEditorStartActivity activity = Robolectric.buildActivity(PdfEditorStartActivity.class, open).setup().get();

		ShadowActivity.IntentForResult toEditor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("de.obvitix.mobile.android.pdfeditor.VIEW", toEditor.intent.getAction());
		assertEquals("application/pdf", toEditor.intent.getType());
		// The data URI ends in the file's name, and the read grant flag on the next line lets the
		// editor open it.
		assertEquals(pdf.getName(), toEditor.intent.getData().getLastPathSegment());
		assertTrue((toEditor.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		JsonObject config = JsonParser.parseString(toEditor.intent.getStringExtra(PdfEditorConfig.EXTRA_PDF_EDITOR_CONFIG)).getAsJsonObject();
		assertEquals(42, config.get("customerId").getAsInt());
		assertEquals("Spedition Muster", config.get("customerName").getAsString());
		// The check fixes only that the last name appears, not how first and last names are
		// joined.
		assertTrue(config.get("driverName").getAsString().contains("Muster"));

		// The editor returns the edited file; the driver sends it as a text message.
		Uri edited = Uri.parse("content://de.obvitix.mobile.android.pdfeditor/edited.pdf");
		shadowOf(activity).receiveResult(toEditor.intent, Activity.RESULT_OK, new Intent().setData(edited));
		activity.findViewById(R.id.buttonTextMessage).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared stream is the edited URI returned by the editor, not the original file, and
		// the start screen finishes after handing it on.
		assertEquals(edited, share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(activity.isFinishing());
	}

	/** Without the editor app (or with the switch off) a PDF opens in the system viewer. */
	@Test
	public void withoutEditorPdfOpensInViewer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PrefsHelper.savePref(app, "PDF_EDITOR_ENABLED", "true");
		File pdf = new File(Environment.getExternalStorageDirectory(), "delivery.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
		// No editor package is installed here, so with the switch on the helper still builds an
		// ACTION_VIEW intent with the PDF type.
		Intent open = AttachmentHelper.buildShowFileInDefaultViewerIntent(app, pdf, 0);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
	}
}
