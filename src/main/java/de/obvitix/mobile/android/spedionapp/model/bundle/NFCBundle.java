/*
 * Parcelable holder for an NFC tag's id attribute name, id value and optional extra data, so it
 * can travel inside an Intent or Bundle.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

public class NFCBundle implements Parcelable {
	public String attributeNameOfTagId;
	/** the value of the TagField */
	public String valueTagId;
	/** will be set if a Tag contains additional data */
	public String valueAdditionalData;

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes the three strings in a fixed order that the Parcel constructor reads back in the same
	 * order, so a change to one side needs the same change to the other.
	 */
	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(attributeNameOfTagId);
		parcel.writeString(valueTagId);
		parcel.writeString(valueAdditionalData);
	}

	/**
	 * Android uses this creator to rebuild single instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<NFCBundle> CREATOR
			= new Parcelable.Creator<NFCBundle>() {
				@Override
				public NFCBundle createFromParcel(final Parcel in) {
			return new NFCBundle(in);
		}

		@Override
		public NFCBundle[] newArray(final int size) {
			return new NFCBundle[size];
		}
	};
	
	public NFCBundle(final Parcel in) {
		attributeNameOfTagId = in.readString();
		valueTagId = in.readString();
		valueAdditionalData = in.readString();
	}

	public NFCBundle() {}
}
