/*
 * Lists incoming text messages on top of AbstractMessageListActivity, supplying the icon, the read
 * test, labels, a size limit from preferences and the single INCOMINGTEXTMSG data type that the
 * base class asks for. Adapter rows are HashMaps holding the message under "obj", which getMessage
 * and deleteAllReadMsgs read back. Opening the list or a message cancels the incoming-message
 * notification, and opening an unread message marks it read after the read activity has been
 * started. Bulk deletion removes read, non-favourite messages from the view list and sends a
 * delete request for each one.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NotificationCancelProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IncomingMessageListActivity extends AbstractMessageListActivity {

	/**
	 * Holds exactly one element, so getDataTypes().get(0) in deleteAllReadMsgs always yields
	 * INCOMINGTEXTMSG.
	 */
	private static final List<DataType> dataTypes = new ArrayList<DataType>() {

		{
			add(DataType.INCOMINGTEXTMSG);
		}

	};
	
	@Override
	protected int getMessageIcon(int messageState) {
		// state 0: unread
		switch (messageState) {
		case AbstractTextMessage.MESSAGE_INCOMING_STATE_UNREAD:
			return R.drawable.ic_message_unread;
		default:
			// Every state other than unread, read included, gets the outline icon.
			return R.drawable.ic_message_read_outline;
		}
	}

	@Override
	protected boolean isMessageRead(int messageState) {
		return (messageState == AbstractTextMessage.MESSAGE_INCOMING_STATE_READ);
	}

	@Override
	public int getToManyMessageDialogeTextPart3() {
		return R.string.lbl_to_many_messages_altert_part_3_incoming;
	}

	@Override
	protected String getMessageListName() {
		return this.getString(R.string.lbl_to_many_messages_altert_part_incoming);
	}

	@Override
	protected String getActionBarTitle() {
		return this.getString(R.string.txt_actionbar_msg_incoming);
	}

	@Override
	protected int getMaxNrOfMessages() {
		// parseInt throws NumberFormatException when the stored preference is not a decimal
		// integer.
		return Integer.parseInt(PrefsHelper.loadPref(this, "MAX_NR_OF_INCOMING_MESSAGES"));
	}
	
	private AbstractTextMessage getMessage(int position) {
		
		// Positions at or past the adapter's count yield null instead of an out-of-range lookup,
		// so callers must handle null.
		if(position >= adapter.getCount()) {
			return null;
		}
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>)adapter.getItem(position);
		
		if(item == null) {
			return null;
		}
		
		return (AbstractTextMessage)item.get("obj");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.layout_incoming_message_list_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.context_menu_incoming_message_list_activity, menu);
		
		// A null result leaves the delete entry in the menu.
		AbstractTextMessage textmsg = getMessage(info.position);
		
		// only read messages may be deleted
		if(textmsg != null && textmsg.state != AbstractTextMessage.MESSAGE_INCOMING_STATE_READ) {
			menu.removeItem(R.id.delete_message);
		}
	}

	@Override
	protected void deleteAllReadMsgs() {
		try {
			
			// Matches are gathered first and removed in a second pass, so the list from
			// getMessageListForView() is not changed while it is being iterated.
			List<AbstractTextMessage> msgsRead = new ArrayList<AbstractTextMessage>();
			
			for(HashMap<String, Object> row : getMessageListForView()) {
				AbstractTextMessage msg = (AbstractTextMessage)row.get("obj");
				
				if(msg.state == AbstractTextMessage.MESSAGE_INCOMING_STATE_READ && !msg.isFavorit) {
					msgsRead.add(msg);
				}
			}
			
			for(AbstractTextMessage msg : msgsRead) {
				deleteMsgFromListForView(msg.getID());
				super.process(new DeleteProcessBundle(getDataTypes().get(0), msg).buildBundle());
			}

			// One refresh after all removals rather than one per message.
			adapter.notifyDataSetChanged();
				
		} catch(Exception e) {
			// Any exception ends the pass; messages already handled stay deleted and the adapter
			// is not refreshed.
			e.printStackTrace();
			LogEx.v(e.getMessage()+"\r\n"+e.toString());
		}
	}

	private void removeIncomingMessageNotification() {
    	int notificationId = R.id.notification_incoming_msg_id;
		process(new NotificationCancelProcessBundle(notificationId).buildBundle());

		LogEx.v("Notification remove");
	}

    @Override
    protected void onResume() {
		// Cancels the notification each time the list comes to the foreground, whether or not new
		// messages are shown.
		removeIncomingMessageNotification();

        super.onResume();
    }

	@Override
	protected void setMsgAsRead(AbstractTextMessage msg) {
		super.setMsgAsRead(msg);
	}

	@Override
	protected void startMessageReadActivity(AbstractTextMessage msg) {

		removeIncomingMessageNotification();

		super.startMessageReadActivity(msg);

		// The state is checked after the read activity has been started, so only messages still
		// unread at that point are marked; read ones are left unchanged.
		if(msg.state == AbstractTextMessage.MESSAGE_INCOMING_STATE_UNREAD) {
			setMsgAsRead(msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
