package de.obvitix.mobile.android.spedionapp.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ParcelableSingleChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialogFragment;

/** The documents screen lists what the service synchronised from the back office's document tree, folder by folder, and opens a protected document after its inputs. */
@RunWith(RobolectricTestRunner.class)
public class DocumentManagementActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts(((android.view.ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static List<String> rows(ListView list) {
		List<String> all = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), all);
		}
		return all;
	}

	/** A signed-in driver, the files (path, content, ...) in the back office's documents, and the service synchronised them. */
	private DocumentManagementActivity documents(String... pathsAndContents) throws Exception {
		PrefsHelper.savePref(screens.app, "DOCUMENT_MANAGEMENT_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "SIGNEDIN", "true");
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(screens.app);
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		screens.startService();
		for (int i = 0; i < pathsAndContents.length; i += 2) {
			File file = new File(screens.data, pathsAndContents[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		// The login asks the service to synchronise the documents.
		IDataProcessingService.Stub.asInterface(screens.service.onBind(new Intent()))
				.get(new DocumentManagementForceSyncGetBundle(true).buildBundle());
		return screens.start(DocumentManagementActivity.class);
	}

	@Test
	public void syncedDocumentsAreListed() throws Exception {
		DocumentManagementActivity activity = documents("documents/Handbook/manual.txt", "Read me");
		ListView list = activity.findViewById(android.R.id.list);
		screens.await(() -> rows(list).contains("Handbook"));
		assertTrue(rows(list).toString(), rows(list).contains("Handbook"));

		// The folder opens as its own list with the file in it.
		org.robolectric.Shadows.shadowOf(list).performItemClick(0);
		Intent folder = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		DocumentManagementActivity inFolder = screens.start(DocumentManagementActivity.class, folder);
		ListView files = inFolder.findViewById(android.R.id.list);
		screens.await(() -> rows(files).contains("manual.txt"));
		assertTrue(rows(files).toString(), rows(files).contains("manual.txt"));
	}

	/** A protected document is fetched only after the driver gave the configured inputs, and then opens. */
	@Test
	public void protectedDocumentOpensAfterItsInputs() throws Exception {
		PrefsHelper.savePref(screens.app, "DOCUMENT_MANAGEMENT_PROTECTED_DOCUMENTS_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "DOCUMENT_MANAGEMENT_PROTECTED_DOCUMENT_CHECK_CONFIG", "<config><RequiredInputs><RequiredInput>PIN</RequiredInput>"
				+ "</RequiredInputs><DriverInputCheck><actiondefinition label='Document PIN' form='1'><input id='1' label='PIN' size='10' mode='0'"
				+ " attribute='PIN' next='end'/></actiondefinition></DriverInputCheck></config>");
		DocumentManagementActivity activity = documents("documents/secret.txt", "For your eyes only",
				"documents/secret.txt.entry.xml", "<entry><IsProtected>true</IsProtected></entry>");
		ListView list = activity.findViewById(android.R.id.list);
		screens.await(() -> rows(list).contains("secret.txt"));

		org.robolectric.Shadows.shadowOf(list).performItemClick(0);
		Intent protectedDocument = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ProtectedDocumentActivity.class.getName(), protectedDocument.getComponent().getClassName());
		ProtectedDocumentActivity inputs = screens.start(ProtectedDocumentActivity.class, protectedDocument);
		android.app.Dialog pin = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) pin.findViewById(R.id.et_dialog_text)).setText("4711");
		pin.findViewById(R.id.btn_dialog_ok).performClick();

		Intent[] shown = new Intent[1];
		screens.await(() -> (shown[0] = org.robolectric.Shadows.shadowOf(inputs).getNextStartedActivity()) != null);
		assertEquals(TextViewActivity.class.getName(), shown[0].getComponent().getClassName());
		assertTrue(shown[0].getExtras().toString(), shown[0].getExtras().toString().contains("For your eyes only"));
		// the inputs went with the request for the document's address
		File[] requests = new File(screens.data, "received").listFiles((dir, name) -> name.endsWith("-ProtectedDocumentUrlRequest.xml"));
		assertTrue(new String(Files.readAllBytes(requests[0].toPath()), StandardCharsets.UTF_8).contains("<Value>4711</Value>"));
	}

	/** The read-or-confirm choice comes back after the app was killed, from its parcelled arguments. */
	@Test
	public void choiceIsRebuiltFromParcelledArguments() throws Exception {
		DocumentManagementActivity activity = documents();
		SingleChoiceDialogFragment choice = SingleChoiceDialogFragment.newInstance("Document",
				new ParcelableSingleChoiceElement("Open", "manual.txt"), new ParcelableSingleChoiceElement("Confirm", "manual.txt"));
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(choice.getArguments());
		parcel.setDataPosition(0);
		choice.setArguments(parcel.readBundle(getClass().getClassLoader()));
		parcel.recycle();
		choice.show(activity.getSupportFragmentManager(), "choice");
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals("[Open, Confirm]", rows(((androidx.appcompat.app.AlertDialog) choice.getDialog()).getListView()).toString());
	}
}
