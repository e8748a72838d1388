/*
 * Feeds share intents to ShareActivity the way another app would, using real files created in a
 * temporary folder, and checks which dialog the screen shows. With a 1 MB limit on all
 * attachments, the first test shares one small and one oversized file, expects a dialog naming
 * only the large one, confirms it and then finds the editor started and only the small file in the
 * draft. The second test shares while logged off and expects a dialog after which the screen
 * finishes without starting anything.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.data.MessageDataSerializer;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** Files shared from another app become attachments of the message draft, too big ones are named and left out. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Creates a file of exactly size bytes by setting its length, so only its size counts, and
     * returns a file: URI a share intent can carry; the folder rule deletes it after the test.
     */
    private Uri file(String name, int size) throws Exception {
        File f = files.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void sharedFilesGoIntoTheDraftAndOpenTheEditor() throws Exception {
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        // The limit applies to all attachments together and is given in whole megabytes.
        PrefsHelper.savePref(env.app, "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB", "1");
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(file("delivery_note.pdf", 2000));
        // 1024 * 1024 + 1 is 1,048,577 bytes, one byte past a binary megabyte, so the video
        // exceeds the 1 MB limit while the 2000-byte PDF stays within it.
        shared.add(file("video.mp4", 1024 * 1024 + 1));
        // ACTION_SEND_MULTIPLE carries the URIs as a list under EXTRA_STREAM.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        // setClass makes the share intent explicit so it starts ShareActivity itself.
        ShareActivity screen = env.start(ShareActivity.class, send.setClass(env.app, ShareActivity.class));
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found fragment out of await.
        DialogFragment[] tooBig = new DialogFragment[1];
        env.await(() -> (tooBig[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG_TOO_BIG_FILES")) != null);
        // The dialog's text comes from its EXTRA_VALUE argument and lists the rejected file names.
        String text = tooBig[0].requireArguments().getString("EXTRA_VALUE");
        assertTrue(text, text.contains("video.mp4") && !text.contains("delivery_note.pdf"));

        // button1 is the dialog's positive button; confirming continues with the files that fit.
        tooBig[0].getDialog().findViewById(android.R.id.button1).performClick();
        // Running the main looper lets the click's work, starting the editor and finishing, take
        // effect.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageWriteActivity.class.getName(), next.getComponent().getClassName());
        // The editor is told it was opened from a share.
        assertTrue(next.getBooleanExtra(ShareActivity.CALLED_FROM_SHARE_ACTIVITY, false));
        assertTrue(screen.isFinishing());
        // The draft's attachments are read back through MessageDataSerializer; only the PDF was
        // kept.
        List<IAttachment> draft = MessageDataSerializer.getAttachmentsInSameThread(env.app);
        assertEquals(1, draft.size());
        assertEquals("delivery_note.pdf", draft.get(0).getName());
    }

    @Test
    public void sharingWhileLoggedOffOpensNoEditor() throws Exception {
        PrefsHelper.savePref(env.app, "SIGNEDIN", "false");
        PrefsHelper.savePref(env.app, "TEXTMESSAGE_MAX_SIZE_OF_ALL_ATTACHMENTS_IN_MB", "1");
        // A single ACTION_SEND carries one URI under EXTRA_STREAM.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, file("cmr.pdf", 500));

        ShareActivity screen = env.start(ShareActivity.class, send.setClass(env.app, ShareActivity.class));
        DialogFragment[] loggedOff = new DialogFragment[1];
        // Logged off, the screen shows its TAG_LOGGED_OFF dialog instead of checking sizes.
        env.await(() -> (loggedOff[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG_LOGGED_OFF")) != null);
        loggedOff[0].getDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        // A null intent means nothing was started, so the editor never opened.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
