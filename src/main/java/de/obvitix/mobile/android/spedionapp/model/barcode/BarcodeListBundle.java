/*
 * Carries a list of scanned barcode strings plus an attribute name between Android components,
 * either flattened into a Parcel or through Java serialization. It is filled from a list of
 * attachments, or rebuilt from a Parcel through CREATOR, which reads the fields in the same order
 * writeToParcel wrote them.
 */
package de.obvitix.mobile.android.spedionapp.model.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.BarcodeScanAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * container for the scanned barcode contents of a list of attachments
 */
public class BarcodeListBundle implements Parcelable, Serializable {

	private static final long serialVersionUID = 5361244137965878597L;
	public List<String>		contentList;
	public String attributeName;

	public BarcodeListBundle()
	{
		contentList = new ArrayList<String>();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The Parcel constructor reads the list first and then the name, so these two writes must
		// stay in the same order as those reads.
		parcel.writeStringList(contentList);
		parcel.writeString(attributeName);
	}
	
	public BarcodeListBundle(Parcel parcel)
	{
		contentList = new ArrayList<String>();
		parcel.readStringList(contentList);
		attributeName = parcel.readString();
	}
	
	public static final Parcelable.Creator<BarcodeListBundle>	CREATOR		= new Parcelable.Creator<BarcodeListBundle>() {

		@Override
		public BarcodeListBundle createFromParcel(Parcel source)
		{
			return new BarcodeListBundle(source);
		}

		@Override
		public BarcodeListBundle[] newArray(int size)
		{
			return new BarcodeListBundle[size];
		}
	};

	/**
	 * Collects values only from BarcodeScanAttachment entries, appending each one's values in list
	 * order, and skips every other attachment type. A null list gives an empty contentList, and
	 * attributeName stays null here.
	 */
	public BarcodeListBundle(List<IAttachment> attachmentList) {
		this.contentList = new ArrayList<String>();
		if (attachmentList != null){
			for (IAttachment attachment : attachmentList)
			{
				if (attachment instanceof BarcodeScanAttachment)
				{
					BarcodeScanAttachment scanAttachment = (BarcodeScanAttachment) attachment;
					contentList.addAll(scanAttachment.getValue());
				}
			}
		}
	}

}
