/*
 * Trailer model that holds a trailer's id, name, type, number plate, hardware tag, Bluetooth MAC,
 * a settings map, attach and detach metadata and its child load carriers. Equality and hashing use
 * only the name. Java serialization covers all instance fields, but the parcel path writes only a
 * subset, in a fixed order that the private Parcel constructor reads back. For Bluetooth
 * identification, tbBlueMAC is preferred, and hardwareTag is used only when it looks like a MAC
 * address. Calling setSettings with a non-null map records when the settings were loaded.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedTrailerInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AutomaticTrailerAttachmentSource;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerLabelFormatter;
import de.obvitix.mobile.android.spedionapp.ui.trailer.ITrailerOrVehicle;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IVehicleWithPinAndSubcategory;
import de.obvitix.mobile.android.spedionapp.ui.trailer.IisTypeable;
import de.obvitix.mobile.android.spedionapp.util.serializer.ParcelableUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Trailer implements
        Serializable,
        IisTypeable,
        ITrailerOrVehicle,
        ILoadCarrierOrTrailer,
        Parcelable,
        IVehicleWithPinAndSubcategory {

    private static final long serialVersionUID = -3723633954566917336L;

    /**
     * Starts empty in every constructor, including the Parcel one, because the field initializer
     * always runs. addLoadCarrier appends to it and sets the back-reference. It is not written to
     * the parcel, so an unparceled trailer has no load carriers.
     */
    private List<LoadCarrier> loadCarriers = new LinkedList<>();

    private Integer id;
    private String name;
    private String type;
    private String NumberPlate;
    private String hardwareTag;
    private String tbBlueMAC;
    /**
     * May be null, for example before setSettings is called. getSetting and hasSetting handle that
     * by reporting no value.
     */
    private Map<String, String> settings;
    private Date attachedTimestamp;
    private AutomaticTrailerAttachmentSource automaticAttachsource;
    private AutomaticTrailerAttachmentSource automaticDetachSource;
    private TrailerAutomaticAttachInfo automaticAttachInfo;
    /**
     * Only set when setSettings receives a non-null map. Passing null clears settings but keeps
     * the previous timestamp. It is not parceled.
     */
    private Date loadSettingsTimestamp;
    /**
     * Matches six two-digit hex groups separated by ':' or '-'. "00:1a:2B:3c:4D:5e" matches, and
     * each separator is checked on its own, so mixing ':' and '-' also matches. "001A2B3C4D5E"
     * does not match.
     */
    private static final Pattern macAddressPattern = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");

    /**
     * Returns false for null so the matcher is never given a null input.
     */
    private static  boolean isMacAddress(String s){
        if(s==null)
            return false;

        return macAddressPattern.matcher(s).matches();
    }

    /**
     * Appends without checking for duplicates, then points the carrier's parent at this trailer so
     * the carrier can navigate back.
     */
    public void addLoadCarrier(LoadCarrier loadCarrier, VehicleManagementData source) {
        loadCarriers.add(loadCarrier);
        loadCarrier.setParent(this);
    }

    public String buildDescription(ContextWrapper ctx, LanguageTranslator translator) {
        return TrailerLabelFormatter.buildTrailerLabel(ctx, translator, this, ctx.getString(R.string.trailer_management_trailer));
    }

    /**
     * Compares names only, so two trailers with different ids but the same name are equal. This
     * trailer's name must be non-null when the other object is a Trailer.
     */
    public boolean equals(Object that) {
        if (that instanceof Trailer) {
            return name.equals(((Trailer) that).getName());
        }
        return false;
    }

    /**
     * tbBlueMAC wins whenever it is non-null and is upper-cased without a format check.
     * hardwareTag is used only if it matches the MAC pattern. For example, with tbBlueMAC null,
     * "aa:bb:cc:dd:ee:ff" gives "AA:BB:CC:DD:EE:FF", while a tag such as "TAG-17" gives null.
     */
    public String getBluetoothMacAddressForIdentification(){
        if(getTbBlueMAC()!=null)
            return getTbBlueMAC().toUpperCase();
        else if(isMacAddress(getHardwareTag()))
            return getHardwareTag().toUpperCase();

        return null;
    }

    /**
     * The plate branch goes through getNumberPlate, so it gets the formatter's handling of a null
     * plate and not the raw field.
     */
    public String getNameOrNumberplate(boolean getNumberPlateIfPossible) {
        if (getNumberPlateIfPossible) {
            return getNumberPlate();
        } else {
            return getName();
        }
    }

    public String getNumberPlate() {
        return TrailerLabelFormatter.nullToEmpty(NumberPlate);
    }

    public String getSetting(String key) {
        if (settings != null) {
            return settings.get(key);
        }
        return null;
    }

    @Override
    public String getTranslatedType(LanguageTranslator translator) {
        return translator.translate(type);
    }



    /**
     * True only for a non-null, non-empty value. A missing map, a missing key and "" all give
     * false.
     */
    public boolean hasSetting(String key) {
        String value = getSetting(key);
        return (value != null) && !value.isEmpty();
    }

    @Override
    public int hashCode() {
        // Derived only from name to stay consistent with equals. A null name gives 13.
        return 13 + ((name == null) ? 0 : name.hashCode());
    }

    /**
     * Any non-null attach source counts as an automatic attach, whatever its value.
     */
    public boolean isLoggedInAutomaticly() {
        return getAutomaticAttachsource() != null;
    }

    /**
     * Null and 0 are both stored as null, so getId never returns 0.
     */
    public void setId(Integer id) {
        if ((id == null) || (id == 0)) {
            this.id = null;
        } else {
            this.id = id;
        }
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
        if (settings != null) {
            this.loadSettingsTimestamp = new Date();
        }
    }

    public String toString(){
        return "Trailer (Id:" + id + ";Name=" + name  + ";Tag=" + hardwareTag + ";TbBlueMAC=" + tbBlueMAC + ";Type=" + type + ")";
    }

    public static final Parcelable.Creator<Trailer> CREATOR
            = new Parcelable.Creator<Trailer>() {
        public Trailer createFromParcel(Parcel in) {
            return new Trailer(in);
        }

        public Trailer[] newArray(int size) {
            return new Trailer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeInt(dest, id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(NumberPlate);
        dest.writeString(hardwareTag);
        dest.writeString(tbBlueMAC);

        ParcelableUtil.writeHashMapToParcel(dest, settings);

        ParcelHelper.writeDate(dest, attachedTimestamp);
        ParcelHelper.writeEnum(dest, automaticAttachsource);
        ParcelHelper.writeEnum(dest, automaticDetachSource);
    }

    /**
     * Reads fields in the same order as writeToParcel. Fields that are not written stay null, and
     * loadCarriers stays the empty list from its initializer.
     */
    private Trailer(Parcel in) {
        id = ParcelHelper.readInt(in);
        name = in.readString();
        type = in.readString();
        NumberPlate = in.readString();
        hardwareTag = in.readString();
        tbBlueMAC= in.readString();

        settings = ParcelableUtil.<String, String>readHashMapFromParcel(in);

        attachedTimestamp = ParcelHelper.readDate(in);
        automaticAttachsource = ParcelHelper.readEnum(in, AutomaticTrailerAttachmentSource.class);
        automaticDetachSource = ParcelHelper.readEnum(in, AutomaticTrailerAttachmentSource.class);
    }

    @Override
    public AttachedTrailerInfo getInfo() {
        AttachedTrailerInfo attachedTrailerInfo = new AttachedTrailerInfo();
        attachedTrailerInfo.setId(id);
        attachedTrailerInfo.setName(name);
        attachedTrailerInfo.setSubCategorie(type);
        attachedTrailerInfo.setAutomaticDetachSource(automaticDetachSource);
        return attachedTrailerInfo;
    }

    public Trailer() {
    }

    public Date getAttachedTimestamp() {
        return attachedTimestamp;
    }

    public TrailerAutomaticAttachInfo getAutomaticAttachInfo() {
        return automaticAttachInfo;
    }

    public AutomaticTrailerAttachmentSource getAutomaticAttachsource() {
        return automaticAttachsource;
    }

    public AutomaticTrailerAttachmentSource getAutomaticDetachSource() {
        return automaticDetachSource;
    }

    public String getHardwareTag() {
        return hardwareTag;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public List<LoadCarrier> getLoadCarriers() {
        return loadCarriers;
    }

    public Date getLoadSettingsTimestamp() {
        return loadSettingsTimestamp;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the name, so the pin and the name are always the same value.
     */
    public String getPin() {
        return name;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public String getSubCategory() {
        return type;
    }

    public String getTbBlueMAC() {
        return tbBlueMAC;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Maps null to the empty string and passes other text through unchanged.
     */
    public String replaceNullWithZero(String text) {
        if (text == null) return "";
        return text;
    }

    public void setAttachedTimestamp(Date attachedTimestamp) {
        this.attachedTimestamp = attachedTimestamp;
    }

    public void setAutomaticAttachInfo(TrailerAutomaticAttachInfo automaticAttachInfo) {
        this.automaticAttachInfo = automaticAttachInfo;
    }

    public void setAutomaticAttachsource(AutomaticTrailerAttachmentSource automaticAttachsource) {
        this.automaticAttachsource = automaticAttachsource;
    }

    public void setAutomaticDetachSource(AutomaticTrailerAttachmentSource automaticDetachSource) {
        this.automaticDetachSource = automaticDetachSource;
    }

    public void setHardwareTag(String hardwareTag) {
        this.hardwareTag = hardwareTag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberPlate(String numberPlate) {
        NumberPlate = numberPlate;
    }

    public void setTbBlueMAC(String tbBlueMAC) {
        this.tbBlueMAC = tbBlueMAC;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
