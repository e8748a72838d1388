package de.obvitix.mobile.android.spedionapp.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;

/** U27: the file picker of the attachment chooser browses a folder and returns the chosen file as attachment. */
@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {

	@org.junit.Rule
	public final de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule screens = new de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void chosenFileBecomesAttachment() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File docs = folder.newFolder("docs");
		File report = new File(docs, "report.txt");
		Files.write(report.toPath(), "load list".getBytes());
		folder.newFile("a-first.txt");
		AttachmentChooser chooser = new AttachmentChooser(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		IntentWithRequestCode intent = chooser.getFileChooserIntent();
		intent.putExtra("START_PATH", folder.getRoot().getAbsolutePath());

		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, intent).setup().get();
		ListView list = dialog.findViewById(android.R.id.list);
		// Parent folder first, then folders, then files.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(docs, list.getAdapter().getItem(1));
		assertFalse(dialog.findViewById(R.id.fdButtonSelect).isEnabled());

		shadowOf(list).performItemClick(1);
		assertEquals(docs.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.path)).getText().toString());
		shadowOf(list).performItemClick(1);
		assertEquals("report.txt", ((TextView) dialog.findViewById(R.id.textViewFilename)).getText().toString());
		dialog.findViewById(R.id.fdButtonSelect).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertTrue(chooser.analyseActivityResult(intent.getRequestCode(), Activity.RESULT_OK, shadowOf(dialog).getResultIntent()));
		IAttachment attachment = chooser.getAttachments().get(0);
		assertEquals("report.txt", attachment.getName());
	}
}
