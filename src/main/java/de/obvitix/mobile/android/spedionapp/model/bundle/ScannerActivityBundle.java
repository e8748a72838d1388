/*
 * Collects scanned PDF and picture attachments into one list that can travel as a Parcelable or
 * Serializable. addFilesToBundle fills it from the scanner's file list, the List constructor fills
 * it from existing attachments, and the Parcel path writes and reads the whole list as one
 * serialized value.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPdfAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.scan.ScannedFile;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScannerActivityBundle  implements Parcelable, Serializable {

	public ArrayList<SDCardBasedAttachment> contentList = new ArrayList<SDCardBasedAttachment>();

	/**
	 * Adds the attachments of selected files only and returns this bundle for chaining. A file
	 * that is missing or has zero length is skipped when isResultValid is true and aborts with
	 * FileNotFoundException when it is false; attachments added before the throw stay in
	 * contentList.
	 */
	public ScannerActivityBundle addFilesToBundle(List<ScannedFile> fileList, boolean isResultValid)
			throws FileNotFoundException {
		LogEx.v("DocumentScanActivity: Button Select clicked");
		for (ScannedFile scannedFile : fileList) {
			if (scannedFile.isSelected()) {
				LogEx.v("DocumentScanActivity: " + scannedFile.getName() + scannedFile.getPath());
				final SDCardBasedAttachment attachment = scannedFile.getAsAttachment();
				if (!attachment.getFile().exists() || attachment.getFile().length() == 0) {
					if (!isResultValid) {
						throw new FileNotFoundException("Attachment File not available");
					} else {
						continue;
					}
				}
				contentList.add(attachment);
			}
		}
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The whole list is written as one Serializable, matching the single readSerializable in
		// the Parcel constructor.
		parcel.writeSerializable(contentList);
	}

	public static final Parcelable.Creator<ScannerActivityBundle> CREATOR
			= new Parcelable.Creator<ScannerActivityBundle>() {
		@Override
		public ScannerActivityBundle createFromParcel(final Parcel in) {
			return new ScannerActivityBundle(in);
		}

		@Override
		public ScannerActivityBundle[] newArray(final int size) {
			return new ScannerActivityBundle[size];
		}
	};

	protected ScannerActivityBundle(final Parcel in) {
		// A null Parcel leaves the default empty list in place, while a null read sets the list to
		// null.
		if(in != null){
			contentList = (ArrayList<SDCardBasedAttachment>) in.readSerializable();
		}
	}

	public ScannerActivityBundle() {
	}

	/**
	 * Keeps only PDF and picture attachments; other attachment types are skipped, and a null list
	 * leaves contentList empty.
	 */
	public ScannerActivityBundle(final List<IAttachment> list) {
		if(list != null) {
			for (final IAttachment att : list) {
				if (att instanceof SDCardBasedPdfAttachment) {
					contentList.add((SDCardBasedPdfAttachment) att);
				} else if (att instanceof SDCardBasedPictureAttachment) {
					contentList.add((SDCardBasedPictureAttachment) att);
				}
			}
		}
	}
}
