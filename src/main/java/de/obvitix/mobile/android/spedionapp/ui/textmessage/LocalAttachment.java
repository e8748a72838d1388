/*
 * Carries one shared file through loading, first only its URI and later name, size and type, as
 * public mutable fields that the loader sets. Being Parcelable, it can be put into Intents and
 * saved state; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file shared into the app (ShareActivity) while its details are read: the URI first, then name,
 * size and type from the {@link AttachmentInfoLoader}.
 */
public class LocalAttachment implements Parcelable {

	public enum LoadingState {
		/** Only the URI (and the type the sharing app gave) is known. */
		URI_ONLY,
		/** Name, size and type are read. */
		METADATA,
		/** The file is copied into the app. */
		COMPLETE
	}

	public LoadingState state = LoadingState.URI_ONLY;
	public Uri uri;
	public String contentType;
	public String name;
	/**
	 * -1 means the size is unknown.
	 */
	public long size = -1;
	public int loaderId;

	public LocalAttachment() {
	}

	protected LocalAttachment(Parcel in) {
		// State travels as its ordinal, so reordering the enum changes what a stored parcel reads
		// back as.
		state = LoadingState.values()[in.readInt()];
		uri = in.readParcelable(Uri.class.getClassLoader());
		contentType = in.readString();
		name = in.readString();
		size = in.readLong();
		loaderId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor field for field.
		dest.writeInt(state.ordinal());
		dest.writeParcelable(uri, flags);
		dest.writeString(contentType);
		dest.writeString(name);
		dest.writeLong(size);
		dest.writeInt(loaderId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LocalAttachment> CREATOR = new Creator<LocalAttachment>() {
		@Override
		public LocalAttachment createFromParcel(Parcel in) {
			return new LocalAttachment(in);
		}

		@Override
		public LocalAttachment[] newArray(int size) {
			return new LocalAttachment[size];
		}
	};
}
