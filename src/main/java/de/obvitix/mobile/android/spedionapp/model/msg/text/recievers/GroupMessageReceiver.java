/*
 * Recipient for a named group; Simple XML reads its members as inline elements of six receiver
 * types. Reading the members through getReceivers stamps each with the group's name.
 * MessageReceiverList uses that name to show the group once in its header, and its setUpReceivers
 * replaces the group by these members.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "GroupMessageReceiver", strict = false)
public class GroupMessageReceiver extends AbstractMessageReceiver {

	private static final long serialVersionUID = -4816673087623155826L;

	/**
	 * Groups and vehicle loaders are not among the union types, so a group cannot contain them.
	 */
	@ElementListUnion({
			@ElementList(inline = true, required = false, type = EmailMessageReceiver.class),
			@ElementList(inline = true, required = false, type = CentralOfficeMessageReceiver.class),
			@ElementList(inline = true, required = false, type = SMSMessageReceiver.class),
			@ElementList(inline = true, required = false, type = PortalUserMessageReceiver.class),
			@ElementList(inline = true, required = false, type = VehicleMessageReceiver.class),
			@ElementList(inline = true, required = false, type = DriverMessageReceiver.class) })
	private ArrayList<AbstractMessageReceiver> receivers;

	/**
	 * Writes into the member objects on each call, so members carry the group name only after this
	 * getter has run. Returns the live list, which is null when the XML had no members.
	 */
	public ArrayList<AbstractMessageReceiver> getReceivers() {
		if (receivers != null) {
			for (AbstractMessageReceiver receiver : receivers) {
				receiver.setGroupName(getName());
				
				// a shared read state set on the group is passed on to its portal users
				if (getSharedReadStateForAllUsersInGroup() != null && getSharedReadStateForAllUsersInGroup() && receiver instanceof PortalUserMessageReceiver) {
					receiver.setSharedReadStateForAllUsersInGroup(getSharedReadStateForAllUsersInGroup());
				}
			}
		}
		
		return this.receivers;
	}
	
	/**
	 * Groups are matched for replies by their name when the type is "Group".
	 */
	@Override
	public String getReplyToTag() {
		return getName();
	}

}
