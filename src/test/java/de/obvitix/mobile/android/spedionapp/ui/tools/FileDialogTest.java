/*
 * Walks the whole attachment path from the chooser to the finished attachment. The chooser's
 * dialog picks the file entry, and the intent it starts for a result is given a START_PATH extra
 * and fed into a real FileDialog activity. The folder is then browsed by clicks, and the dialog's
 * result goes back through analyseActivityResult to become the chooser's first attachment. The
 * temporary folder holds one subfolder containing report.txt and one top-level file, so list sizes
 * and row positions are fixed.
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;

/** The file picker of the attachment chooser browses a folder and returns the chosen file as attachment. */
@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void chosenFileBecomesAttachment() throws Exception {
		// The shadow reports external storage as mounted before the chooser or the picker runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File docs = folder.newFolder("docs");
		File report = new File(docs, "report.txt");
		Files.write(report.toPath(), "load list".getBytes());
		folder.newFile("a-first.txt");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AttachmentChooser chooser = new AttachmentChooser(host);
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(host);
		// The attachment dialog offers the file picker after picture, signature, paint and barcode.
		chooser.showDialog(1);
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = choose.getListView();
		// performItemClick takes the row view, the position and the id; 4 is the zero-based
		// position of the file entry.
		choices.performItemClick(choices.getAdapter().getView(4, null, choices), 4, 4);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so that the activity start triggered by the positive
		// button is recorded.
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult intent = shadowOf(host).getNextStartedActivityForResult();
		// Points the picker at the temporary root, so the rows asserted below are exactly the ones
		// created above.
		intent.intent.putExtra("START_PATH", folder.getRoot().getAbsolutePath());

		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, intent.intent).setup().get();
		ListView list = dialog.findViewById(android.R.id.list);
		// Parent folder first, then folders, then files.
		assertEquals(3, list.getAdapter().getCount());
		// At the root, row 0 is the parent entry, row 1 the docs folder and row 2 a-first.txt,
		// which gives the count of 3; no file is chosen yet, so Select is still disabled.
		assertEquals(docs, list.getAdapter().getItem(1));
		assertFalse(dialog.findViewById(R.id.fdButtonSelect).isEnabled());

		// Clicking a folder enters it and shows its path; inside docs, row 1 is report.txt, and
		// clicking a file puts its name in the filename field.
		shadowOf(list).performItemClick(1);
		assertEquals(docs.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.path)).getText().toString());
		shadowOf(list).performItemClick(1);
		assertEquals("report.txt", ((TextView) dialog.findViewById(R.id.textViewFilename)).getText().toString());
		dialog.findViewById(R.id.fdButtonSelect).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// The picker's result intent is handed back with the request code the chooser used, as the
		// framework would do on return.
		assertTrue(chooser.analyseActivityResult(intent.requestCode, Activity.RESULT_OK, shadowOf(dialog).getResultIntent()));
		IAttachment attachment = chooser.getAttachments().get(0);
		assertEquals("report.txt", attachment.getName());
	}
}
