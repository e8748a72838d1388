package de.obvitix.mobile.android.spedionapp.ui.document;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import de.obvitix.mobile.android.spedionapp.model.bundle.get.DocumentManagementForceSyncGetBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** U36: the documents screen lists what the service synchronised from the back office's document tree, folder by folder. */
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

	@Test
	public void syncedDocumentsAreListed() throws Exception {
		PrefsHelper.savePref(screens.app, "DOCUMENT_MANAGEMENT_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "SIGNEDIN", "true");
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(screens.app);
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		screens.startService();
		File manual = new File(screens.data, "documents/Handbook/manual.txt");
		manual.getParentFile().mkdirs();
		Files.write(manual.toPath(), "Read me".getBytes(StandardCharsets.UTF_8));
		// The login asks the service to synchronise the documents.
		IDataProcessingService.Stub.asInterface(screens.service.onBind(new Intent()))
				.get(new DocumentManagementForceSyncGetBundle(true).buildBundle());

		DocumentManagementActivity activity = screens.start(DocumentManagementActivity.class);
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
}
