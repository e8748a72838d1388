/*
 * Builds AttachmentListActivity from createIntent with two text attachments. It checks the row
 * count and the count label, then that clicking the second row starts TextViewActivity, which
 * shows that attachment's text.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;

/** The attachments of a tour text are listed and each opens in its viewer. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentListActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void attachmentsAreListedAndTextOpens() throws Exception {
        env.startService();
        ArrayList<IAttachment> attachments = new ArrayList<>();
        // Each attachment is built from a file name, its text and the application.
        attachments.add(new TextAttachment("Loading instructions.txt", "Gate 4, ramp 2, call 0151 before arrival", env.app));
        attachments.add(new TextAttachment("Customs.txt", "T1 document in the folder", env.app));
        // as a tour text's attachment link (AttachmentFormat) opens it
        Intent intent = AttachmentListActivity.createIntent(attachments, env.app, env.app.getString(R.string.lbl_attachment_list_tour_title), R.menu.context_menu_attachment_reload, true, false);
        AttachmentListActivity list = env.start(AttachmentListActivity.class, intent);

        ListView rows = list.findViewById(android.R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // The check requires only that the label contains "2", not its exact wording.
        assertTrue(((TextView) list.findViewById(R.id.tv_count_complete)).getText().toString().contains("2"));
        // Row 1 is "Customs.txt", so the viewer must show the second attachment's text rather than
        // the first one's.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent text = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), text.getComponent().getClassName());
        TextViewActivity viewer = env.start(TextViewActivity.class, text);
        String shown = ((TextView) viewer.findViewById(R.id.textView)).getText().toString();
        assertEquals("T1 document in the folder", shown);
    }
}
