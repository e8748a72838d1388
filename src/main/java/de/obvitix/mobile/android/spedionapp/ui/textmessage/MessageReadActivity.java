/*
 * onCreate unpacks the bundle into the list's single data type and, when present, a deserialized
 * message before calling super. Sender, time and text come straight from the bundle, while
 * attachments and history come from the message through updateMessage, which runs at start and
 * whenever a message is passed to it again. The reply action opens the write screen with reply
 * data and closes this one; delete sends a process bundle and closes as well.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutMessageReadActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.MessageReadBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ByIdGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one text message, as AbstractMessageListActivity hands it over in a {@link MessageReadBundle}:
 * sender, time, text, attachments and history. An incoming message can be answered
 * (MessageWriteActivity with the reply extras) and deleted.
 */
public class MessageReadActivity extends AbstractMessageActivity {

	private LayoutMessageReadActivityBinding binding;
	private MessageReadBundle messageReadBundle;
	private AbstractTextMessage textMessage;
	/**
	 * Always holds exactly one type, taken from the bundle or defaulting to INCOMINGTEXTMSG; every
	 * use reads element 0.
	 */
	private final List<DataType> dataTypes = new ArrayList<DataType>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Missing extras are read as an empty bundle, so every field of the bundle may be null.
		messageReadBundle = MessageReadBundle.getMessageReadBundle(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
		// valueOf throws IllegalArgumentException for a name that is not a DataType constant.
		dataTypes.add(messageReadBundle.dataType != null ? DataType.valueOf(messageReadBundle.dataType) : DataType.INCOMINGTEXTMSG);
		if (messageReadBundle.textMessageObject != null) {
			try {
				// Any failure leaves textMessage null, which hides Delete and skips loading
				// attachments and history.
				textMessage = (AbstractTextMessage) AbstractMessage.deserializeFromBinary(messageReadBundle.textMessageObject);
			} catch (Exception e) {
				LogEx.e("MessageRead - message can't be read", e);
			}
		}

		// The bundle, data type and message are already set when super.onCreate runs.
		super.onCreate(savedInstanceState);
		binding = LayoutMessageReadActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.tvMessageReadSender.setText(messageReadBundle.sender);
		binding.tvMessageReadDatetime.setText(messageReadBundle.datetime);
		binding.tvMessageReadMessagetext.setText(messageReadBundle.messagetext);

		// Only received messages are answered, and only when writing messages is enabled.
		boolean canReply = getDataTypes().get(0) == DataType.INCOMINGTEXTMSG
				&& PrefsHelper.loadBooleanPref(this, "TEXTMESSAGE_IS_MESSAGE_WRITE_MODULE_ENABLED", true);
		binding.buttonReply.setVisibility(canReply ? View.VISIBLE : View.GONE);
		binding.buttonReply.setOnClickListener(v -> onReplyClicked());
		binding.buttonDelete.setVisibility(textMessage != null ? View.VISIBLE : View.GONE);
		binding.buttonDelete.setOnClickListener(v -> onDeleteClicked());
		// No online translation of a single message is offered by the server client.
		binding.buttonTranslate.setVisibility(View.GONE);

		if (textMessage != null) {
			updateMessage(textMessage);
		}
	}

	private void onReplyClicked() {
		Intent intent = new Intent(this, MessageWriteActivity.class);
		// Reply target and type are passed only as a pair, so a message with only one of them
		// sends neither.
		intent.putExtra(MessageWriteActivity.MESSAGE_ORIGINAL, new OriginalTextMessage(messageReadBundle));
		if (textMessage != null) {
			if (textMessage.getReplyTo() != null && textMessage.getReplyToType() != null) {
				intent.putExtra(MessageWriteActivity.MESSAGE_REPLY_TO, textMessage.getReplyTo());
				intent.putExtra(MessageWriteActivity.MESSAGE_REPLY_TO_TYPE, textMessage.getReplyToType());
			}
			if (textMessage.getID() != null) {
				intent.putExtra(MessageWriteActivity.MESSAGE_REPLY_SOURCE_ID, textMessage.getID().longValue());
			}
		}
		startActivity(intent);
		// This screen closes, so Back from the write screen does not return to it.
		finish();
	}

	private void onDeleteClicked() {
		try {
			// A failure is only logged; the screen closes in either case.
			process(new DeleteProcessBundle(getDataTypes().get(0), textMessage).buildBundle());
		} catch (Exception e) {
			LogEx.e("MessageRead - delete failed", e);
		}
		finish();
	}

	@Override
	protected void updateMessage(IMessage msg) {
		// Messages of other types are ignored and the current one stays.
		if (!(msg instanceof AbstractTextMessage)) {
			return;
		}
		textMessage = (AbstractTextMessage) msg;
		// Both inherited lists are cleared before refilling, so repeated updates never duplicate
		// entries.
		attachments.clear();
		if (textMessage.getAttachments() != null) {
			attachments.addAll(textMessage.getAttachments().attachments);
		}
		messageHistoryEntries.clear();
		if (textMessage.getMessageHistoryList() != null && textMessage.getMessageHistoryList().hasHistoryEntries()) {
			messageHistoryEntries.addAll(textMessage.getMessageHistoryList().getMessageHistoryEntries());
		}
		// The layout includes the attachment and history views (layout_include_attachment_view,
		// layout_include_messagehistory_view).
		if (findViewById(R.id.attachment_container) != null) {
			updateAttachmentView();
		}
		if (findViewById(R.id.messagewrite_history_container) != null) {
			updateHistoryView();
		}
	}

	@Override
	public void onDataServiceConnected() {
		// Fetches the stored message again, so attachment downloads show their current state.
		if (textMessage != null && textMessage.getID() != null) {
			get(new ByIdGetBundle(getDataTypes().get(0), textMessage.getID()).buildBundle());
		}
	}

	@Override
	protected Integer getContextMenuForAttachmentItem() {
		// null: attachment items get no context menu.
		return null;
	}

	@Override
	protected String getActionBarTitle() {
		// A label from the bundle wins over the default title.
		return messageReadBundle != null && messageReadBundle.label != null ? messageReadBundle.label
				: getString(R.string.lbl_read_message);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		// No process visitor: process results are not handled here.
		return null;
	}
}
