/*
 * Abstract base for screens that list text messages held by a data service. On service connect it
 * clears the row list and requests every stored message of the first data type. Add, update,
 * delete and delete-all results arrive through processBundleVisitor, which posts each bundle to a
 * Handler; the handler changes the rows and notifies the adapter on the thread that built the
 * activity. Each row is a HashMap whose keys initListForView binds to layout views, and the list
 * lives in MessageCache under the data type. Subclasses supply icons, read state, the message
 * limit and deleting read messages.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.MessageReadBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AllGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.adapter.FavoriteListAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.IOnFavoriteClickListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractMessageListActivity extends AbstractDataServiceClient {
	/**
	 * Created in initListForView during onCreate; every path that calls notifyDataSetChanged needs
	 * onCreate to have run first.
	 */
	FavoriteListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoElementToShowText(R.string.no_messages_available);
		// Must run before onDataServiceConnected, because resetListForViewByStorage uses the
		// adapter built here.
		initListForView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the too-many-messages dialog can show again each time the
		// screen returns while still over the limit.
		checkUnreadMessages();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDataServiceConnected() {
		resetListForViewByStorage();
	}

	protected void resetListForViewByStorage() {

		try {
			// The list is emptied and the view refreshed at once, so the screen stays empty until
			// rows come back. In this class rows are added only by the add and update handlers;
			// getBundleVistor just logs the AllGet reply.
			getMessageListForView().clear();
			adapter.notifyDataSetChanged();
			// Only the first entry of getDataTypes() is used, here and throughout the class, so
			// that list must not be empty.
			super.get(new AllGetBundle(getDataTypes().get(0)).buildBundle());

		} catch (Exception e) {
			LogEx.e("Remote Exception" + e.getMessage() + "\r\n" + e.toString());
		}

	}

	/**
	 * Adds a message to the internal DisplayList. Place inside this method the code that converts the message
	 * 
	 * @param msg
	 */
	protected void addMsgToListforView(IMessage msg)
	{ 
		// Non-text messages are skipped. The old row with the same ID is removed first, so adding
		// a message again replaces its row instead of duplicating it.
		if (msg instanceof AbstractTextMessage) {
			deleteMsgFromListForView(msg.getID());
			HashMap<String, Object> item = new HashMap<String, Object>();
			AbstractTextMessage abstractTextMsg = (AbstractTextMessage) msg;

			// An empty sender is replaced on the message object itself, so later readers such as
			// startMessageReadActivity see the central office text. A null sender would throw
			// here.
			if (abstractTextMsg.from.equals("")) {
				abstractTextMsg.from = getString(R.string.message_write_receiver_central_office);
			}
			item.put("icon", abstractTextMsg.getInitialsFromSender(abstractTextMsg.from));
			// Both icon keys carry the read flag as a Boolean; the view binder uses it for the
			// initials typeface and the circle tint.
			item.put("iconInitials", isMessageRead(abstractTextMsg.state));
			item.put("iconCircle", isMessageRead(abstractTextMsg.state));
			// The resource id is stored as a String.
			item.put("status_icon", "" + getMessageIcon(abstractTextMsg.state));
			if (abstractTextMsg.isFavorit) {
				item.put("favorit", R.drawable.ic_star_on);
			} else {
				item.put("favorit", R.drawable.ic_star_off);
			}
			item.put("sender", abstractTextMsg.from);
			item.put("isMessageReadByDriver", isMessageRead(abstractTextMsg.state));
			item.put("spacer", "");
			item.put("messagetext", abstractTextMsg.getMessageText());
			item.put("date_time", DateUtilities.toTimeOrDateString(abstractTextMsg.getTime()));
			// The raw Date is kept besides the formatted text because addMapToListForView sorts on
			// it.
			item.put("date_time_value", abstractTextMsg.getTime());
			item.put("id", abstractTextMsg.getID());
			// The message object itself is stored so the click, favorite and context-menu handlers
			// can get it back from a row.
			item.put("obj", abstractTextMsg);
			item.put("nr_attachments", abstractTextMsg.countAttachments());
			
			addMapToListForView(item, abstractTextMsg.getTime());
		}
	}

	/**
	 * Keeps the newest message first. The item goes in just before the first row whose date is
	 * older. Example: rows at 10:00 and 09:00 and a new 09:30: not after 10:00, after 09:00, so it
	 * goes at index 1. An equal date lands after the existing rows, and with no older row the item
	 * is appended.
	 */
	protected synchronized void addMapToListForView(HashMap<String, Object> item, Date msgDate) {
		// keep the list sorted with the newest message first
		for(HashMap<String, Object> mapentry: getMessageListForView()) {
		    Date existingDate = (Date) mapentry.get("date_time_value");
		    if (msgDate.after(existingDate)) {
		    	// The list is changed during the loop, but the immediate return ends the iteration
		    	// before the iterator is used again.
		    	getMessageListForView().add(getMessageListForView().indexOf(mapentry), item);
		    	return;
		    }
		}
		
		getMessageListForView().add(item);
	}

	protected abstract int getMessageIcon(int state); 

	protected abstract boolean isMessageRead(int state);

	/**
	 * Deletes a message from the internal DisplayList
	 * 
	 * @param id {@link IMessage#getID()}
	 */
	protected void deleteMsgFromListForView(Long id) {
		if (id != null) {
			for (HashMap<String, Object> hashMap : getMessageListForView()) {
				if (id.equals(hashMap.get("id"))) {
					getMessageListForView().remove(hashMap);
					return;
				}
			}
		}

	}

	protected void checkUnreadMessages() {
		// prüfen ob zu viele Msgs vorhanden sind
		if (getMessageListForView().size() > getMaxNrOfMessages()) {
			showTooManyMessagesDialog(AbstractMessageListActivity.this);
		}
	}

	protected abstract int getMaxNrOfMessages();

	/**
	 * Here is the Name of the Message list that should be shown in the Displaytext
	 * 
	 * @return
	 */
	protected abstract String getMessageListName();

	/**
	 * Here is the text for the last Part of the message for the Message Activitys
	 * 
	 * @return
	 */
	public abstract int getToManyMessageDialogeTextPart3();

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AbstractMessage msg;

		// Identifies the long-pressed row; its position is used to find the message.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
			case R.id.read_message:

				startMessageReadActivity(getTextMessageFromContext(info));
				break;
			case R.id.delete_all_read_messages:
				deleteAllReadMsgs();
				break;
			case R.id.delete_message:

				try {
					msg = getTextMessageFromContext(info);

					// The row is removed locally first so it disappears at once. The deleteHandler
					// run that follows finds no row and only refreshes.
					if (getMessageListForView().size() > 0) {
						deleteMsgFromListForView(msg.getID());
						adapter.notifyDataSetChanged();
					}

					super.process(new DeleteProcessBundle(getDataTypes().get(0), msg).buildBundle());
				} catch (Exception e) {
					LogEx.v(e.getMessage() + "\r\n" + e.toString());

				}

				break;

		}
		// Every menu item is reported as handled, including IDs not matched by the switch.
		return true;
	}

	/**
	 * A Handler built without a Looper belongs to the thread that creates the activity. Visitor
	 * callbacks from other threads are therefore passed here, and the list and adapter change on
	 * that thread only. getMsg may throw IOException or ClassNotFoundException; that is logged and
	 * no row is added.
	 */
	private final Handler addHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				AddProcessBundle processBundle = (AddProcessBundle) msg.obj;

				if (processBundle != null) {
					addMsgToListforView(processBundle.getMsg());
					adapter.notifyDataSetChanged();
				} else {
					LogEx.e("AddBundle ohne Msg!");
				}
				msg = null;
			} catch (IOException | ClassNotFoundException e) {
				LogEx.e("Exception:", e);
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Removes the row under the old ID before adding the new message, so the row is replaced
	 * correctly when the update changes the message ID.
	 */
	private final Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				UpdateProcessBundle processBundle = (UpdateProcessBundle) msg.obj;

				if (processBundle != null) {
					deleteMsgFromListForView(processBundle.getOldMsgID());
					addMsgToListforView(processBundle.getMsg());
					adapter.notifyDataSetChanged();
				} else {
					LogEx.e("AddBundle ohne Msg!");
				}
				msg = null;
			} catch (IOException | ClassNotFoundException e) {
				LogEx.e("Exception:", e);
			}

			super.handleMessage(msg);

		}
	};

	/**
	 * Removes the row for the deleted message's ID; if it was already removed locally by the
	 * context menu, only the refresh has an effect.
	 */
	private final Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				DeleteProcessBundle processBundle = (DeleteProcessBundle) msg.obj;
				if (processBundle != null) {
					deleteMsgFromListForView(processBundle.getMsg().getID());
					adapter.notifyDataSetChanged();
				} else {
					LogEx.e("AddBundle ohne Msg!");
				}
				msg = null;
			} catch (IOException | ClassNotFoundException e) {
				LogEx.e("Exception:", e);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears every cached row for this data type, whichever messages the bundle deleted.
	 */
	private final Handler deleteAllHandeler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DeleteAllProcessBundle processBundle = (DeleteAllProcessBundle) msg.obj;

			if (processBundle != null) {
				getMessageListForView().clear();
				adapter.notifyDataSetChanged();
			} else {
				LogEx.e("AddBundle ohne Msg!");
			}
			msg = null;
			super.handleMessage(msg);

		}
	};

	/**
	 * Each visit wraps the bundle in a Message and posts it to the matching handler, then returns
	 * at once without touching the list.
	 */
	private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {
		@Override
		public void visit(UpdateProcessBundle processBundle) {
			Message msg = new Message();
			msg.obj = processBundle;
			updateHandler.sendMessage(msg);
		}

		@Override
		public void visit(DeleteProcessBundle processBundle) {
			Message msg = new Message();
			msg.obj = processBundle;
			deleteHandler.sendMessage(msg);
		}

		@Override
		public void visit(AddProcessBundle processBundle) {
			Message msg = new Message();
			msg.obj = processBundle;
			addHandler.sendMessage(msg);
		}

		@Override
		public void visit(DeleteAllProcessBundle processBundle) {
			Message msg = new Message();
			msg.obj = processBundle;
			deleteAllHandeler.sendMessage(msg);
		}
	};

	/**
	 * Reacts only to AllGetBundle replies, and only by logging them.
	 */
	private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor() {
		@Override
		public void visit(AllGetBundle allGetBundle) {
			LogEx.v("AllGet Response wurde empfangen.");
		}

	};

	/**
	 * Looks up the row map at the context-menu position in the list adapter. Any failure, such as
	 * a bad position or a wrong cast, is logged and null is returned.
	 */
	protected AbstractTextMessage getTextMessageFromContext(final AdapterView.AdapterContextMenuInfo info) {
		AbstractTextMessage txtmsg = null;
		try {
			HashMap<String, Object> map = (HashMap<String, Object>) ListAdapterHelper.getListAdapter(AbstractMessageListActivity.this).getItem(info.position);
			txtmsg = (AbstractTextMessage) map.get("obj");
		} catch (Exception e) {
			LogEx.v(e.getMessage() + "\r\n" + e.toString());
		}
		return txtmsg;
	}

	/**
	 * Only the local state and the update request change here; the displayed row is not rebuilt by
	 * this method.
	 */
	protected void setMsgAsRead(AbstractTextMessage txtmsg) {
		txtmsg.state = AbstractTextMessage.MESSAGE_INCOMING_STATE_READ;

		try {
			super.process(new UpdateProcessBundle(getDataTypes().get(0), txtmsg).buildBundle());
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
	}

	/**
	 * Rows come from the MessageCache list for the first data type. If the cache has none, a new
	 * unstored list is returned on each call, so changes to it are not kept.
	 */
	public List<HashMap<String, Object>> getMessageListForView() {
		MessageCache cache = MessageCache.getInstance();
		List<HashMap<String, Object>> list = cache.getList(getDataTypes().get(0));
		if(list != null) {
			return list;
		} else {
			return new ArrayList<HashMap<String,Object>>();
		}
	}

	abstract protected void deleteAllReadMsgs();

	protected void initListForView() {

		/**
		 * @param data
		 *                The list data
		 * @param resource
		 *                The resource id of a layout file. This layout will be inflated and used for each list row
		 * @param from
		 *                The name of the Resource columns to use
		 * @param to
		 *                The Id of the views which will be used to show the data
		 */
		String[] from = { "icon", "iconInitials", "iconCircle", "sender", "messagetext", "date_time", "favorit", "nr_attachments",
				"status_icon", "isMessageReadByDriver" };
		// Pairs with from by index. The text and the read flag both target tv_messagelist_icon,
		// and the sender name and isMessageReadByDriver both target tv_messagelist_sender; the
		// binder handles the Boolean entries.
		int[] to = { R.id.tv_messagelist_icon, R.id.tv_messagelist_icon, R.id.tv_messagelist_icon_circle, R.id.tv_messagelist_sender,
				R.id.tv_messagelist_messagetext, R.id.tv_messagelist_datetime, R.id.iv_messagelist_fav_icon, R.id.iv_has_attachments,
				R.id.tv_messagelist_statusicon, R.id.tv_messagelist_sender };
		// The adapter wraps the cached list directly, so changing that list and then calling
		// notifyDataSetChanged updates the screen.
		adapter = new FavoriteListAdapter(this, getMessageListForView(), R.layout.layout_abstract_message_list_activity_list_item, from, to);
		adapter.addOnFavoriteClickListener(new IOnFavoriteClickListener() {
			// The argument is used as a row position. The favorite flag is flipped on the stored
			// message and an update is sent; the star drawable in the row is not changed here.
			public void onFavoriteClicked(int image) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(image);
				AbstractTextMessage abstractTextMsg = (AbstractTextMessage) item.get("obj");
				abstractTextMsg.isFavorit = !abstractTextMsg.isFavorit;
				try {
					AbstractMessageListActivity.super.process(new UpdateProcessBundle(getDataTypes().get(0), abstractTextMsg).buildBundle());
				} catch (IOException e) {
					LogEx.e("Exception:", e);
				}
			}
		});
		// The attachment icon shows only for an Integer count above zero. Boolean read flags make
		// the sender and initials normal when read and bold when unread, and tint the circle gray
		// when read and primary color when unread. Returning false leaves all other values to
		// SimpleAdapter's default binding.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView && view.getId() == R.id.iv_has_attachments) {
					if (data instanceof Integer) {
						Integer nr_attachments = (Integer) data;
						if (nr_attachments > 0) {
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.GONE);
						}
					}else {
						view.setVisibility(View.GONE);
					}
					return true;
				}else if (data instanceof Boolean) {
					boolean isMessageRead = (Boolean) data;

					if (view instanceof TextView && view.getId() == R.id.tv_messagelist_sender) {
						((TextView) view).setTypeface(null, isMessageRead? Typeface.NORMAL: Typeface.BOLD);
						return true;
					} else if (view instanceof TextView && view.getId() == R.id.tv_messagelist_icon) {
						((TextView) view).setTypeface(null, isMessageRead? Typeface.NORMAL: Typeface.BOLD);
						return true;
					}else if (view instanceof ImageView && view.getId() == R.id.tv_messagelist_icon_circle) {

						if(isMessageRead) {
							((ImageView)view).setColorFilter(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.mediumGray)));
						}else{
							((ImageView)view).setColorFilter(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.colorPrimary)));
						}
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		});
		// Runs after each notifyDataSetChanged and shows the "no messages" text only when the list
		// is empty.
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				super.onChanged();
				if (getMessageListForView().size() > 0) {
					setNoElementToShowVisibility(View.GONE);
				} else {
					setNoElementToShowVisibility(View.VISIBLE);
				}
			};
		});
		ListAdapterHelper.setListAdapter(this, adapter);

		ListView lv = ListAdapterHelper.getListView(this);
		lv.setTextFilterEnabled(true);
		AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's rows, so the message comes from the row's obj
				// entry.
				HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position);
				AbstractTextMessage txtmsg = (AbstractTextMessage) item.get("obj");
				startMessageReadActivity(txtmsg);
			}

		};
		lv.setOnItemClickListener(myItemClickListener);
		// Long-pressing a row opens the context menu whose choices onContextItemSelected handles.
		registerForContextMenu(ListAdapterHelper.getListView(this));
	}

	

	/**
	 * Shows a dialog if the limit of unread Messages reaches the max nr of Messages
	 * 
	 * @param parent Window context to show the dialog in
	 */
	protected void showTooManyMessagesDialog(Context parent) {
		Builder builder = new CustomAlertDialogBuilder(parent);
		// Joins part 1, the limit, part 2, the list name and part 3, with no space before part 3.
		// The dialog cannot be dismissed by back; Yes deletes all read messages and No just closes
		// it.
		builder.setMessage(
				parent.getString(R.string.lbl_to_many_messages_altert_part_1) + " " + getMaxNrOfMessages() + " " + parent.getString(R.string.lbl_to_many_messages_altert_part_2) + " " + getMessageListName() + parent.getString(getToManyMessageDialogeTextPart3())).setTitle(R.string.lbl_to_many_messages_altert_header).setCancelable(false).setPositiveButton(parent.getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteAllReadMsgs();
					}
				}).setNegativeButton(parent.getString(R.string.lbl_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void startMessageReadActivity(AbstractTextMessage txtmsg) {
		// Copies the display fields into a MessageReadBundle and passes them as intent extras.
		Intent intent = new Intent().setClass(AbstractMessageListActivity.this, MessageReadActivity.class);
		MessageReadBundle bundle = new MessageReadBundle();
		bundle.label = getResources().getString(R.string.lbl_read_message);
		bundle.datetime = DateUtilities.toString(txtmsg.getTime());
		bundle.sender = txtmsg.from;
		bundle.messagetext = txtmsg.getMessageText();
		bundle.dataType = getDataTypes().get(0).name();
		// A null message type is replaced by the constant 3.
		bundle.messageType = (txtmsg.type != null) ? txtmsg.type.intValue() : 3;
		try {
			// If serializing fails, the error is logged and the activity still starts, without the
			// message object.
			bundle.textMessageObject = txtmsg.serializeToBinary();
		} catch (IOException e) {
			LogEx.e("Exception: ", e);
		}
		intent.putExtras(bundle.getBundle());
		startActivity(intent);
	}

	@Override
	public IGetBundleVisitor getGetBundleVisitor() {
		return getBundleVistor;
	}

	@Override
	public IProcessBundleVisitor getGetProcessVisitor() {
		return processBundleVisitor;
	}
}
