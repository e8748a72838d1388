/*
 * Holds a navigation destination's description, coordinates, address parts and an optional
 * not-found reason. It can move between Android components as a Parcel, go to XML through
 * SimpleXMLSerializer using the Simple XML attribute annotations, or use Java serialization.
 * writeToParcel and readFromParcel must write and read the nine values in the same order, with the
 * reason sent as its enum name or null. Instances are filled either field by field through setters
 * or copied from another INavigationDestination via setDestination, which also pulls the address
 * when the source carries one. Latitude and longitude are primitive doubles, so they stay 0.0
 * until set and their boxed getters never return null.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict=false lets XML with unknown attributes still deserialize, and since every attribute is
 * optional, missing ones leave fields at null or 0.0.
 */
@Root(strict=false)
public class ParcelableNavigationDestination implements INavigationDestinationWithAdress, Parcelable, INavigationDestinationWithNotFoundReason, Serializable {

    private static final long serialVersionUID = -7059789212805415931L;

    @Attribute(required=false)
    private String description;
    @Attribute(required=false)
    private double latitude;
    @Attribute(required=false)
    private double longitude;
    @Attribute(required=false)
    private String nation;
    @Attribute(required=false)
    private String city;
    @Attribute(required=false)
    private String zip;
    @Attribute(required=false)
    private String street;
    @Attribute(required=false)
    private String houseNr;
    @Attribute(required=false)
    private DestinationNotFoundType destinationNotFoundType;


    public String getAddressStringSingleLine() {
        // Joins street and house number, then zip and city, then nation, separated by commas. For
        // example, street "Main", houseNr null, zip "10115", city "Town" and nation "DE" give
        // "Main ,10115 Town,DE". Only the house number goes through removeNull.
        return getStreet()+" "+removeNull(getHouseNr())+","+getZip()+" "+getCity()+","+getNation();
    }

    @Override
    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getDestinationDescription() {
        return description;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getMD5() {
        return DestinationHashTool.getMD5(this);
    }

    @Override
    public String getMD5WithoutLatLong() {
        return DestinationHashTool.getMD5WithoutLatLong(this);
    }

    @Override
    public DestinationNotFoundType getDestinationNotFoundReason() {
        return destinationNotFoundType;
    }

    @Override
    public String getHouseNr() {
        return houseNr;
    }

    @Override
    public String getNation() {
        return nation;
    }

    @Override
    public String getStreet() {
        return street;
    }

    @Override
    public String getZIP() {
        return zip;
    }

    public boolean hasAddress() {
        // True when any one of the five address parts is non-empty; the description is not counted
        // here, unlike in hasAddressOrDescription.
        return !isNullOrEmpty(getStreet()) ||
                !isNullOrEmpty(getHouseNr()) ||
                !isNullOrEmpty(getNation()) ||
                !isNullOrEmpty(getZip()) ||
                !isNullOrEmpty(getCity());
    }

    public boolean hasAddressOrDescription() {
        return !isNullOrEmpty(getDescription()) ||
                !isNullOrEmpty(getStreet()) ||
                !isNullOrEmpty(getHouseNr()) ||
                !isNullOrEmpty(getNation()) ||
                !isNullOrEmpty(getZip()) ||
                !isNullOrEmpty(getCity());
    }

    public boolean isLatLongEqual(INavigationDestination dest) {
        // Double.equals compares exact values, so coordinates that differ only by rounding count
        // as unequal. The null checks on this side cannot fail because the getters box primitives.
        return getLatitude() != null
                && getLongitude() != null
                && dest != null
                && dest.getLatitude() != null
                && dest.getLongitude() != null
                && getLatitude().equals(dest.getLatitude())
                && getLongitude().equals(dest.getLongitude());
    }

    /**
     * Returns the same field as getZIP; the address helpers in this class use this one.
     */
    public String getZip() {
        return zip;
    }

    public boolean isNullOrEmpty(String value) {
        return (value==null || value.equals(""));
    }

    public void readFromParcel(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes, so changing one side without the other
        // shifts every later value.
        description = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        nation = parcel.readString();
        city = parcel.readString();
        zip = parcel.readString();
        street = parcel.readString();
        houseNr = parcel.readString();
        String reasonAsString = parcel.readString();
        // A null string marks that no reason was written. valueOf throws IllegalArgumentException
        // if the name is not a constant of DestinationNotFoundType.
        if(reasonAsString!=null) {
            destinationNotFoundType = DestinationNotFoundType.valueOf(reasonAsString);
        }
    }

    public String removeNull(String in) {
        if(in==null) {
            return "";
        }
        else {
            return in;
        }
    }

    public void setAddress(INavigationDestination dest) {
        // Sources without an address leave all five address fields as they were.
        if(dest instanceof INavigationDestinationWithAdress) {
            INavigationDestinationWithAdress aD = (INavigationDestinationWithAdress)dest;
            nation = aD.getNation();
            city = aD.getCity();
            zip = aD.getZIP();
            street = aD.getStreet();
            houseNr = aD.getHouseNr();
        }

    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(INavigationDestination dest) {
        // The description is always overwritten, even with null, while null coordinates keep the
        // current values (0.0 on a fresh instance).
        this.description = dest.getDestinationDescription();
        if(dest.getLatitude()!=null)
          this.latitude = dest.getLatitude();
        if(dest.getLongitude()!=null)
            this.longitude = dest.getLongitude();
        setAddress(dest);
    }

    public void setDestinationNotFoundType(DestinationNotFoundType destinationNotFoundType) {
        this.destinationNotFoundType = destinationNotFoundType;
    }

    public void setHouseNr(String houseNr) {
        this.houseNr = houseNr;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // For example, description "Depot", street "Main", houseNr "5", nation "DE", zip "10115"
        // and city "Town" give "Depot\nMain 5\nDE-10115 Town". The line break after the
        // description is added only when the description is non-null.
        return  removeNull(getDescription())+
                (getDescription()==null?"":"\n")+
                getStreet()+" "+removeNull(getHouseNr())+"\n"+
                getNation()+"-"+getZip()+" "+getCity();
    }

    public String toXML() {
        // Any serialization exception is caught and its localized message is returned in place of
        // XML, so callers get a String either way.
        try {
            return SimpleXMLSerializer.serializeToString(this);
        } catch (Exception e) {
           return e.getLocalizedMessage();
        }
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(nation);
        dest.writeString(city);
        dest.writeString(zip);
        dest.writeString(street);
        dest.writeString(houseNr);
        // Writing null keeps the slot present, so readFromParcel stays aligned with the written
        // values.
        if(destinationNotFoundType!=null) {
            dest.writeString(destinationNotFoundType.toString());
        }
        else {
            dest.writeString(null);
        }
    }
    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it goes through the Parcel
     * constructor.
     */
    public static final Creator<ParcelableNavigationDestination> CREATOR = new Creator<ParcelableNavigationDestination>() {
        public ParcelableNavigationDestination createFromParcel(Parcel parcel) {
            return new ParcelableNavigationDestination(parcel);
        }

        public ParcelableNavigationDestination[] newArray(int size) {
            return new ParcelableNavigationDestination[size];
        }
    };

    /**
     * Used by Simple XML deserialization and by callers that fill fields through setters.
     */
    public ParcelableNavigationDestination() {}

    public ParcelableNavigationDestination(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ParcelableNavigationDestination(INavigationDestination fromDest) {
        setDestination(fromDest);
    }

}
