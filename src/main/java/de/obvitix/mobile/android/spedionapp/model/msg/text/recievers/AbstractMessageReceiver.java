/*
 * Base type for a message recipient: it holds the attributes that Simple XML reads and writes and
 * that Java serialization carries. Subclasses set name and address in their constructors, and
 * GroupMessageReceiver writes groupName and the shared read state into its members.
 * MessageReceiverList uses equals to skip duplicates and getReplyToTag to find the receiver a
 * reply goes to. initWithContext does nothing and getReplyToTag returns null here; subclasses
 * override them.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text.recievers;

import android.content.ContextWrapper;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public abstract class AbstractMessageReceiver implements Serializable {

	private static final long serialVersionUID = 699651616752536844L;

	@Attribute(required = false)
	private String name;

	/**
	 * Boxed so that null means the attribute was absent; a group passes on only the value true.
	 */
	@Attribute(required = false)
	private Boolean sharedReadStateForAllUsersInGroup;
	
	@Attribute(required = false)
	private String address;
	
	@Attribute(required = false)
	private String groupName;

	/**
	 * Serialized under the attribute name copyToCentralOffice instead of the field name.
	 */
	@Attribute(name = "copyToCentralOffice", required = false)
	private boolean addCopyToCentralOffice = false;
	
	@Attribute(required = false)
	private boolean isDefault = false;

	public boolean isAddCopyToCentralOffice() {
		return addCopyToCentralOffice;
	}

	public void setAddCopyToCentralOffice(boolean addCopyToCentralOffice) {
		this.addCopyToCentralOffice = addCopyToCentralOffice;
	}

	/**
	 * Any non-null address counts, including the empty one the central office receiver uses.
	 */
	public boolean isValid() {
		return this.address != null;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}

	public void setDefault(boolean value) {
		this.isDefault = value;
	}

	public Boolean getSharedReadStateForAllUsersInGroup() {
		return this.sharedReadStateForAllUsersInGroup;
	}

	public void setSharedReadStateForAllUsersInGroup(Boolean value) {
		this.sharedReadStateForAllUsersInGroup = value;
	}
	
	
	/**
	 * Returns true when this address is non-null and equals the other's. Otherwise the names must
	 * match (two nulls match), a null address here against a non-null one fails, and group names
	 * decide. So "A"/"12" and "A"/"13" are equal when their group names match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof AbstractMessageReceiver)) {
			return false;
		}

		AbstractMessageReceiver other = (AbstractMessageReceiver) o;

		if ((this.address != null) && this.address.equals(other.address)) {
			return true;
		}

		if (this.name != null ? !this.name.equals(other.name) : other.name != null) {
			return false;
		}

		if (this.address == null && other.address != null)
			return false;

		return this.groupName != null ? this.groupName.equals(other.groupName) : other.groupName == null;
	}

	@Override
	public int hashCode() {
		// equals may match on the address alone or on name and group name alone, so no field can
		// contribute to the hash without two equal receivers getting different hash codes.
		return 31;
	}

	public void initWithContext(ContextWrapper context) {

	}

	/**
	 * Null here, so MessageReceiverList.getReplyToReceiver skips receivers whose type does not
	 * override this.
	 */
	public String getReplyToTag() {
		return null;
	}
}
