/*
 * Lists outgoing text messages on top of AbstractMessageListActivity, supplying delivery icons,
 * the read test, labels, a size limit from the MAX_NR_OF_OUTGOING_MESSAGES preference and the
 * single OUTGOINGTEXTMSG data type. Unlike the incoming list, it offers the context menu without
 * checking the message state. Bulk deletion gathers read, non-favourite messages from the view
 * list, then removes each one from the view and sends a delete request for it, refreshing the
 * adapter once at the end.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutgoingMessageListActivity extends AbstractMessageListActivity {

	private static final List<DataType> dataTypes = new ArrayList<DataType>() {

		{
			add(DataType.OUTGOINGTEXTMSG);
		}

	};

	@Override
	protected int getMessageIcon(int messageState) {
		switch (messageState) {
		// Four states map to two check icons: the older received state and read share the blue
		// icon, the two other received states share the plain one, and every other state falls
		// through to the sent icon.
		case AbstractTextMessage.MESSAGE_OUTGOING_STATE_RECIEVED_BY_OBVITIX_OLD:
		case AbstractTextMessage.MESSAGE_OUTGOING_STATE_READ:
			return R.drawable.ic_check_read_blue;
		case AbstractTextMessage.MESSAGE_OUTGOING_STATE_RECIEVED_BY_OBVITIX:
		case AbstractTextMessage.MESSAGE_OUTGOING_STATE_RECIEVED_BY_TMS:
			return R.drawable.ic_check_read;
		}
		return R.drawable.ic_check_sent;
	}

	@Override
	protected boolean isMessageRead(int messageState) {
		return (messageState == AbstractTextMessage.MESSAGE_OUTGOING_STATE_READ);
	}

	@Override
	public int getToManyMessageDialogeTextPart3() {
		return R.string.lbl_to_many_messages_altert_part_3_outgoing;
	}

	@Override
	protected String getMessageListName() {
		return this.getString(R.string.lbl_to_many_messages_altert_part_outgoing);
	}

	@Override
	protected String getActionBarTitle() {
		return this.getString(R.string.txt_actionbar_msg_outgoing);
	}

	@Override
	protected int getMaxNrOfMessages() {
		// parseInt throws NumberFormatException when the stored value is not a decimal integer.
		return Integer.parseInt(PrefsHelper.loadPref(this, "MAX_NR_OF_OUTGOING_MESSAGES"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.layout_outgoing_message_list_activity);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public List<DataType> getDataTypes() {
		return dataTypes;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.context_menu_outgoing_message_list_activity, menu);
	}

	@Override
	protected void deleteAllReadMsgs() {
		try {
			
			List<AbstractTextMessage> msgsRead = new ArrayList<AbstractTextMessage>();
			
			// As in the incoming list, only read (state 5) non-favourite messages are selected.
			for(HashMap<String, Object> row : getMessageListForView()) {
				AbstractTextMessage msg = (AbstractTextMessage)row.get("obj");

				// Logged for every row examined, whether it is selected or not.
				LogEx.v("Msg "+msg.getID()+" wird aus Storage geloescht. - Choose");

				if(msg.state == AbstractTextMessage.MESSAGE_OUTGOING_STATE_READ && !msg.isFavorit) {
					msgsRead.add(msg);
				}
			}
			
			for(AbstractTextMessage msg : msgsRead) {

				LogEx.v("Msg "+msg.getID()+" wird aus Storage geloescht. - Send");

				deleteMsgFromListForView(msg.getID());
				// get(0) is OUTGOINGTEXTMSG, the list's only element.
				super.process(new DeleteProcessBundle(getDataTypes().get(0), msg).buildBundle());
			}

			adapter.notifyDataSetChanged();
				
		} catch(Exception e) {
			// An exception ends the pass; earlier deletions are kept and the adapter is not
			// refreshed.
			e.printStackTrace();
			LogEx.v(e.getMessage()+"\r\n"+e.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
