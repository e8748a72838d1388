/*
 * Holds a text message's recipients as one list that Simple XML fills from inline elements of
 * eight receiver types. Callers add receivers without duplicates, call setUpReceivers to replace
 * groups by their members, build a header naming the recipients, and look up the receiver a reply
 * goes to. The list stays null until it is set, added to or read from XML, and each method checks
 * for that.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class MessageReceiverList implements Serializable {

	private static final long serialVersionUID = -1678861042894768278L;

	@ElementListUnion({
			@ElementList(inline = true, required = false, type = EmailMessageReceiver.class),
			@ElementList(inline = true, required = false, type = SMSMessageReceiver.class),
			@ElementList(inline = true, required = false, type = PortalUserMessageReceiver.class),
			@ElementList(inline = true, required = false, type = VehicleMessageReceiver.class),
			@ElementList(inline = true, required = false, type = GroupMessageReceiver.class),
			@ElementList(inline = true, required = false, type = DriverMessageReceiver.class),
			@ElementList(inline = true, required = false, type = CentralOfficeMessageReceiver.class),
			@ElementList(inline = true, required = false, type = LoadAllVehiclesOfCustomerMessageReceiver.class) })
	private ArrayList<AbstractMessageReceiver> receivers;

	public ArrayList<AbstractMessageReceiver> getReceivers() {
		return this.receivers;
	}

	public void setReceivers(ArrayList<AbstractMessageReceiver> value) {
		this.receivers = value;
	}

	/**
	 * Duplicates are judged by AbstractMessageReceiver.equals, so a receiver with the same address
	 * as one already present is dropped even if its name differs.
	 */
	public void add(AbstractMessageReceiver receiver) {
		if (this.receivers == null) {
			this.receivers = new ArrayList<AbstractMessageReceiver>();
		}

		if (!this.receivers.contains(receiver)) {
			this.receivers.add(receiver);
		}
	}

	public void clear() {
		if (this.receivers != null) {
			this.receivers.clear();
		}

	}

	/**
	 * Returns an empty string when hideReceiver is set. Otherwise it returns the localized prefix
	 * and a space, followed by the names. If the list is empty, the central office label follows
	 * when addCentralOfficeIfEmpty is set, and nothing follows when it is not.
	 */
	public String getReceiverHeader(ContextWrapper context, boolean hideReceiver, boolean addCentralOfficeIfEmpty) {

		if (hideReceiver) {
			return "";
		}

		StringBuilder builder = new StringBuilder(context.getString(R.string.message_write_receiver_prefix) + " ");
		if (hasReceivers()) {
			// members of a group are shown once by their group name
			HashSet<String> temp = new HashSet<String>();
			for (int i = 0; i < getReceivers().size(); i++) {

				AbstractMessageReceiver receiver = getReceivers().get(i);
				String rawName;
				// For group "Team" members A and B followed by a driver "Max": i=0 writes Team,
				// i=1 is skipped as a repeat, and i=2 appends ", Max", giving "Team, Max".
				if (receiver.getGroupName() != null) {
					if (temp.contains(receiver.getGroupName())) {
						continue;
					}
					temp.add(receiver.getGroupName());
					rawName = receiver.getGroupName();
				} else {
					rawName = receiver.getName();
				}
				// The separator depends on the index, not on what was already written; the first
				// entry is never skipped because the set is still empty then.
				if (i == 0) {
					builder.append(rawName);
				} else {
					builder.append(", " + rawName);
				}
			}
		} else if (addCentralOfficeIfEmpty){
			builder.append(context.getString(R.string.message_write_receiver_central_office));
		}
		return builder.toString();
	}

	/**
	 * The type "Group" or "Driver" selects that class, and any other value searches vehicles.
	 * Returns the first receiver of that class whose reply tag equals tag, or null.
	 */
	public AbstractMessageReceiver getReplyToReceiver(String tag, String type) {

		Class<?> targetClass;
		if (type.equals("Group")) {
			targetClass = GroupMessageReceiver.class;
		} else if (type.equals("Driver")) {
			targetClass = DriverMessageReceiver.class;
		} else {
			targetClass = VehicleMessageReceiver.class;
		}
		if (this.receivers != null) {
			for (AbstractMessageReceiver rec : this.receivers) {
				if (targetClass.isInstance(rec)) {
					// Receivers without a reply tag are skipped instead of compared.
					if (rec.getReplyToTag() == null) {
						continue;
					}
					if (rec.getReplyToTag().equals(tag)) {
						return rec;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Uses isInstance, so instances of subclasses of receiverClass also count.
	 */
	public boolean hasReceiverOfType(Class receiverClass) {
		if (this.receivers != null) {
			for (AbstractMessageReceiver rec : this.receivers) {
				if (receiverClass.isInstance(rec)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasReceivers() {
		if (this.receivers != null && this.receivers.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Flattens the list in order: each group is replaced in its position by its members, and a
	 * group without members disappears. The members are read through getReceivers, so they carry
	 * the group name. All other receivers, including vehicle loaders, are kept as they are, and no
	 * duplicates are removed.
	 */
	public void setUpReceivers() {
		if (this.receivers != null) {
			ArrayList<AbstractMessageReceiver> newReceivers = new ArrayList<AbstractMessageReceiver>();
			for (AbstractMessageReceiver receiver : this.receivers) {
				if (receiver instanceof GroupMessageReceiver) {
					ArrayList<AbstractMessageReceiver> receivers = ((GroupMessageReceiver) receiver).getReceivers();
					if (receivers != null) {
						newReceivers.addAll(receivers);
					}

				} else {
					newReceivers.add(receiver);
				}
			}
			// Swaps in a new list, so a list obtained earlier from getReceivers no longer reflects
			// later changes.
			this.receivers = newReceivers;
		}
	}

}
