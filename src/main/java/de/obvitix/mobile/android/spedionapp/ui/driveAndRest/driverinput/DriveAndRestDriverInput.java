/*
 * Parcelable value holder for one driver input on the drive and rest screens: when it happened,
 * its type, the driver's card number string, a free-text reason and the chosen weekly rest
 * destination. writeToParcel and the Parcel constructor write and read the fields in one fixed
 * order, so both must change together. Dates travel as epoch milliseconds and enums as their
 * constant names, which valueOf turns back into constants. Android uses CREATOR to rebuild
 * instances.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.driverinput;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.util.Date;

public class DriveAndRestDriverInput implements Parcelable {

	private Date timestamp;
	private DriveAndRestDriverInputType inputType;
	private String driverDin;
	private String reason;
	private DriveAndRestDriverInputDestination destination;

	/**
	 * Leaves every field null; timestamp, inputType and destination must be set before the object
	 * is parceled.
	 */
	public DriveAndRestDriverInput() {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// timestamp, inputType and destination are dereferenced here, so a null in any of them
		// throws NullPointerException; driverDin and reason may be null because writeString
		// accepts null.
		parcel.writeLong(timestamp.getTime());
		parcel.writeString(inputType.name());
		parcel.writeString(driverDin);
		parcel.writeString(reason);
		parcel.writeString(destination.name());
	}

	public DriveAndRestDriverInput(Date timestamp, DriveAndRestDriverInputType inputType, String driverDin, String reason, DriveAndRestDriverInputDestination destination) {
		this.timestamp = timestamp;
		this.inputType = inputType;
		this.driverDin = driverDin;
		this.reason = reason;
		this.destination = destination;
	}

	/**
	 * Field order must match writeToParcel exactly. valueOf throws IllegalArgumentException when a
	 * stored name no longer matches a constant, for example after an enum constant is renamed.
	 */
	protected DriveAndRestDriverInput(Parcel in) {
		timestamp = new Date(in.readLong());
		inputType = DriveAndRestDriverInputType.valueOf(in.readString());
		driverDin = in.readString();
		reason = in.readString();
		destination = DriveAndRestDriverInputDestination.valueOf(in.readString());
	}

	/**
	 * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed
	 * array.
	 */
	public static final Creator<DriveAndRestDriverInput> CREATOR = new Creator<DriveAndRestDriverInput>() {
		@Override
		public DriveAndRestDriverInput createFromParcel(Parcel in) {
			return new DriveAndRestDriverInput(in);
		}

		@Override
		public DriveAndRestDriverInput[] newArray(int size) {
			return new DriveAndRestDriverInput[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public DriveAndRestDriverInputDestination getDestination() {
		return destination;
    }

	public String getDriverDin() {
		return driverDin;
    }

	public DriveAndRestDriverInputType getInputType() {
		return inputType;
    }

	public String getReason() {
		return reason;
    }

	public Date getTimestamp() {
		return timestamp;
    }

	public void setDestination(DriveAndRestDriverInputDestination destination) { this.destination = destination; }

	public void setDriverDin(String driverDin) {
		this.driverDin = driverDin;
	}

	public void setInputType(DriveAndRestDriverInputType inputType) {
		this.inputType = inputType;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
