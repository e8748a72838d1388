/*
 * Carries a choice label, an optional icon resource id and a serializable payload through a
 * Parcel, so the element can be placed in a Bundle or Intent.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableSingleChoiceElement implements Parcelable {
	private String key;
	private Integer iconID;
	private Serializable object;

	// Konstruktor
	public ParcelableSingleChoiceElement(String key, Integer iconID, Serializable object) {
		this.key = key;
		this.iconID = iconID;
		this.object = object;
	}

	/**
	 * Leaves the icon id null, so parcelling writes flag 0.
	 */
	public ParcelableSingleChoiceElement(String key, Serializable object) {
		this.key = key;
		this.object = object;
	}

	// Parcelling part
	protected ParcelableSingleChoiceElement(Parcel in) {
		// Reads the fields in exactly the order writeToParcel writes them: key, presence flag, the
		// icon id only if the flag is non-zero, then the payload. Changing one side without the
		// other misreads every later field.
		this.key = in.readString();
		// Flag, ob eine Icon-ID geschrieben wurde
		this.iconID = in.readInt() != 0 ? in.readInt() : null;
		this.object = in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.key);
		
		// A null icon id is written as flag 0 with no second int (key, 0, payload). A set id is
		// written as key, 1, id, payload.
		dest.writeInt(this.iconID != null ? 1 : 0);
		if(this.iconID != null) {
			dest.writeInt(this.iconID);
		}
		
		dest.writeSerializable(this.object);
	}

	public static final Creator<ParcelableSingleChoiceElement> CREATOR = new Creator<ParcelableSingleChoiceElement>() {

		@Override
		public ParcelableSingleChoiceElement createFromParcel(Parcel source) {
			return new ParcelableSingleChoiceElement(source);
		}

		@Override
		public ParcelableSingleChoiceElement[] newArray(int size) {
			return new ParcelableSingleChoiceElement[size];
		}
	};

	// Getter&Setter

	public Integer getIconID() {
		return iconID;
	}

	public String getKey() {
		return key;
	}

	public Serializable getObject() {
		return object;
	}

	public void setIconID(Integer iconID) {
		this.iconID = iconID;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setObject(Serializable object) {
		this.object = object;
	}
}
