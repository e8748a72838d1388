package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.PositionSelectMapsV2Activity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** An incoming text message is listed, read and answered; the answer goes to the service's outgoing store. */
@RunWith(RobolectricTestRunner.class)
public class MessageFlowTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void incomingMessageIsReadAndAnswered() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        AbstractTextMessage incoming = AbstractTextMessage.create(env.app);
        incoming.setMessageText("Please load 12 pallets at gate 4");
        incoming.from = "Dispatch";
        incoming.setTime(new Date());
        incoming.state = 0;
        // stored as TextMessageProcessingLogic stores a message from the server
        DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).add(incoming);

        IncomingMessageListActivity list = env.start(IncomingMessageListActivity.class);
        ListView rows = list.findViewById(android.R.id.list);
        env.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent read = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(MessageReadActivity.class.getName(), read.getComponent().getClassName());

        MessageReadActivity reader = env.start(MessageReadActivity.class, read);
        assertEquals("Please load 12 pallets at gate 4", ((TextView) reader.findViewById(R.id.tv_message_read_messagetext)).getText().toString());
        assertEquals("Dispatch", ((TextView) reader.findViewById(R.id.tv_message_read_sender)).getText().toString());
        reader.findViewById(R.id.button_reply).performClick();
        Intent reply = Shadows.shadowOf(reader).getNextStartedActivity();
        assertEquals(MessageWriteActivity.class.getName(), reply.getComponent().getClassName());

        MessageWriteActivity writer = env.start(MessageWriteActivity.class, reply);
        ((EditText) writer.findViewById(R.id.et_messagewrite_text)).setText("Loaded, leaving now");
        writer.findViewById(R.id.btn_messagewrite_send).performClick();

        AddProcessBundle sent = env.processedBundle(AddProcessBundle.class);
        assertEquals(DataType.OUTGOINGTEXTMSG, sent.dataType);
        env.await(() -> DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().size() == 1);
        IMessage stored = DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().iterator().next();
        String text = ((AbstractTextMessage) stored).getMessageText();
        assertTrue(text, text.startsWith("Loaded, leaving now") && text.contains("Please load 12 pallets at gate 4"));
        assertTrue(writer.isFinishing());
    }

    /** "Delete all read messages" in the outgoing list keeps a message the office has not read yet. */
    @Test
    public void deleteAllReadKeepsUnreadOutgoingMessage() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        for (int state : new int[] {AbstractTextMessage.MESSAGE_OUTGOING_STATE_READ, AbstractTextMessage.MESSAGE_OUTGOING_STATE_WRITTEN}) {
            AbstractTextMessage sent = AbstractTextMessage.create(env.app);
            sent.setMessageText("State " + state);
            sent.from = "Max Muster";
            sent.setTime(new Date());
            sent.state = state;
            DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).add(sent);
        }

        OutgoingMessageListActivity list = env.start(OutgoingMessageListActivity.class);
        ListView rows = list.findViewById(android.R.id.list);
        env.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        list.onContextItemSelected(new RoboMenuItem(R.id.delete_all_read_messages));

        env.await(() -> DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().size() < 2);
        ShadowLooper.idleMainLooper();
        IMessage kept = DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().iterator().next();
        assertEquals("State " + AbstractTextMessage.MESSAGE_OUTGOING_STATE_WRITTEN, ((AbstractTextMessage) kept).getMessageText());
    }

    /** A message written from a template carries the template's number (MTN). */
    @Test
    public void templateMessageCarriesTemplateNumber() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        PrefsHelper.savePref(env.app, "TEXTMESSAGE_IS_CENTRAL_OFFICE_DEFAULT_RECEIVER", "true");
        PrefsHelper.savePref(env.app, "MESSAGE_TEMPLATES", "<messagetemplates><messagetemplate><message mtn='7' label='Loaded'/></messagetemplate></messagetemplates>");
        MessageTemplateActivity templates = env.start(MessageTemplateActivity.class);
        ListView rows = templates.findViewById(android.R.id.list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        MessageWriteActivity writer = env.start(MessageWriteActivity.class, Shadows.shadowOf(templates).getNextStartedActivityForResult().intent);
        writer.findViewById(R.id.btn_messagewrite_send).performClick();

        env.await(() -> DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().size() == 1);
        IMessage stored = DataStorageManager.getInstance().getStorage(DataType.OUTGOINGTEXTMSG).getAll().iterator().next();
        assertEquals(Integer.valueOf(7), ((AbstractTextMessage) stored).messageTemplateNumber);
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        MessageWriteActivity writer = env.start(MessageWriteActivity.class);
        ((EditText) writer.findViewById(R.id.et_messagewrite_text)).setText("  \n ");
        writer.findViewById(R.id.btn_messagewrite_send).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(writer.findViewById(R.id.btn_messagewrite_send).isEnabled());
        assertTrue(!writer.isFinishing());
        assertTrue(env.processed.stream().noneMatch(b -> b instanceof AddProcessBundle));
    }

    /** On the map for a message's position, an address searched for the first time joins the search suggestions. */
    @Test
    public void addressSearchedOnPositionMapJoinsTheSuggestions() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        MessageWriteActivity writer = env.start(MessageWriteActivity.class);
        writer.findViewById(R.id.btn_messagewrite_add_pos).performClick();
        Intent map = Shadows.shadowOf(writer).getNextStartedActivityForResult().intent;
        assertEquals(PositionSelectMapsV2Activity.class.getName(), map.getComponent().getClassName());

        PositionSelectMapsV2Activity picker = env.start(PositionSelectMapsV2Activity.class, map);
        AutoCompleteTextView search = picker.findViewById(R.id.editTextAdressSearch);
        search.setText("Hamburg Hafen", false);
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Hamburg Hafen", search.getAdapter().getItem(0));
    }
}
