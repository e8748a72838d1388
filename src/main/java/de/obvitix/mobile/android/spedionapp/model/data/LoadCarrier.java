/*
 * Holds one load carrier's id, name, type, number plate, parent, attach time and detach source.
 * Equality and hashing use the name alone. The object moves between components either by Java
 * serialization or through a Parcel, which writes and reads the fields in one fixed order. getInfo
 * copies the carrier into an AttachedLoadCarrierInfo, and buildDescription hands the label text to
 * TrailerLabelFormatter.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedLoadCarrierInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerLabelFormatter;
import de.obvitix.mobile.android.spedionapp.ui.trailer.ITrailerOrVehicle;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IisTypeable;

import java.io.Serializable;
import java.util.Date;

public class LoadCarrier implements Serializable, IisTypeable, ILoadCarrierOrTrailer, Parcelable {

	private static final long serialVersionUID = 5958857850040677210L;
	/**
	 * Stored as given and may be null; getNumberPlate passes it through
	 * TrailerLabelFormatter.nullToEmpty before returning it.
	 */
	private String NumberPlate;
	private Integer id;
	private String name;
	private String type;
	/**
	 * The parent is written last into the Parcel as a Serializable and cast back to
	 * ITrailerOrVehicle when read.
	 */
	private ITrailerOrVehicle parent;
	private Date attachedTimestamp;
	private AutomaticTrailerAttachmentSource automaticDetachSource;
	
	/**
	 * Leaves every field null, so callers fill the object through the setters.
	 */
	public LoadCarrier()
	{
		
	}
	
	@Override
	public String buildDescription(ContextWrapper contextWrapper, LanguageTranslator languageTranslator) {
		// Passes the localized load-carrier resource string as the kind text for the label.
		return TrailerLabelFormatter.buildTrailerLabel(contextWrapper,languageTranslator,this,contextWrapper.getString(R.string.trailer_management_load_carrier));
	}

	@Override
	public boolean equals(Object object) {
		// Only the name is compared, so two carriers with different ids, types or parents are
		// still equal when their names match, consistent with hashCode.
		return object instanceof LoadCarrier && name.equals(((LoadCarrier) object).getName());
	}

	public String getNameOrNumberplate(boolean usePlate)
	{
		// With usePlate true this returns the plate through getNumberPlate, otherwise the raw
		// name, which can be null.
		return (usePlate)? getNumberPlate() : getName();
	}
	
	@Override
	public String getNumberPlate() {
		return TrailerLabelFormatter.nullToEmpty(NumberPlate);
	}

	@Override
	public String getTranslatedType(LanguageTranslator languageTranslator) {
		return languageTranslator.translate(type);
	}

	@Override
	public int hashCode() {
		// A null name hashes to 13; otherwise the result is 13 plus the name's hash, so equal
		// names always give equal hashes.
		return 13 + ((name == null) ? 0 : name.hashCode());
	}
	
	@Override
	public String toString()
	{
		// Prints "Unkown" in place of the parent name when no parent is set.
		return "Loadcarrier (Id:" + id + ";Name=" +this.name + ";Type="+this.type+";Parent=" + (this.parent != null? parent.getName() : "Unkown") + ")";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The write order (id, name, type, plate, timestamp, detach source, parent) must stay
		// identical to the read order in the Parcel constructor, or every later field is read from
		// the wrong position.
		ParcelHelper.writeInt(dest, id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(NumberPlate);
		ParcelHelper.writeDate(dest, attachedTimestamp);
		ParcelHelper.writeEnum(dest, automaticDetachSource);
		dest.writeSerializable(parent);
		
	}
	
	/**
	 * Parcelable creator required by Android to rebuild instances; it delegates to the protected
	 * Parcel constructor.
	 */
	public static final Creator<LoadCarrier> CREATOR = new Creator<LoadCarrier>() {
        @Override
        public LoadCarrier createFromParcel(Parcel in) {
            return new LoadCarrier(in);
        }

        @Override
        public LoadCarrier[] newArray(int size) {
            return new LoadCarrier[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, using the ParcelHelper
     * counterparts for the Integer, Date and enum fields.
     */
    protected LoadCarrier(Parcel in) 
    {
   	 	this.id = ParcelHelper.readInt(in);
    	this.name = in.readString();
    	this.type = in.readString();
    	this.NumberPlate = in.readString();
    	this.attachedTimestamp = ParcelHelper.readDate(in);
    	this.automaticDetachSource = ParcelHelper.readEnum(in, AutomaticTrailerAttachmentSource.class);
    	this.parent = (ITrailerOrVehicle) in.readSerializable();
    }

	@Override
	public AttachedLoadCarrierInfo getInfo() {
		// The type is copied as the info's sub-category, along with id, name and detach source.
		AttachedLoadCarrierInfo info = new AttachedLoadCarrierInfo();
		info.setId(getId());
		info.setName(name);
		info.setSubCategorie(type);
		info.setAutomaticDetachSource(this.automaticDetachSource);
		
		// Attached-to id and name are filled only for a non-Vehicle parent, so a carrier sitting
		// directly on a vehicle, or one without a parent, yields info with those fields unset.
		if (getParent() != null && !(getParent() instanceof Vehicle))
		{
			info.setAttachedToId(getParent().getId());
			info.setAttachedToName(getParent().getName());
		}
		return info;
	}

	@Override
	public int describeContents() {
		// Returns no special content flags, as nothing like a file descriptor is written to the
		// Parcel.
		return 0;
	}

	@Override
	public Date getAttachedTimestamp() {
		return attachedTimestamp;
	}

	public AutomaticTrailerAttachmentSource getAutomaticDetachSource() {
		return automaticDetachSource;
	}

	public Integer getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public ITrailerOrVehicle getParent() {
		return parent;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setAttachedTimestamp(Date attachedTimestamp) {
		this.attachedTimestamp = attachedTimestamp;
	}

	public void setAutomaticDetachSource(
			AutomaticTrailerAttachmentSource automaticDetachSource) {
		this.automaticDetachSource = automaticDetachSource;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumberPlate(String numberPlate) {
		NumberPlate = numberPlate;
	}

	public void setParent(ITrailerOrVehicle parent) {
		this.parent = parent;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	
}
