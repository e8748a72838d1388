/*
 * Carries the series of TemperatureDataPoint samples for a graph, plus optional display names for
 * the four temperature and four set-point channels and the timestamp of the last message in the
 * selection. It is read from XML through the Simple annotations and, being Parcelable, can be
 * handed between Android components. The parcel holds the point list first, then eight strings,
 * then the date, and the private Parcel constructor reads them back in exactly that order.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature;

import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.base.util.parcel.ParcelHelper;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unknown XML elements are ignored rather than rejected.
 */
@Root(strict = false)
public class TrailerTemperatureGraphData extends AbstractResult implements Parcelable {
    /**
     * Android calls this creator to rebuild an instance; newArray only allocates null slots.
     */
    public static final Parcelable.Creator<TrailerTemperatureGraphData> CREATOR = new Parcelable.Creator<TrailerTemperatureGraphData>() {
        public TrailerTemperatureGraphData createFromParcel(Parcel source) {
            return new TrailerTemperatureGraphData(source);
        }

        public TrailerTemperatureGraphData[] newArray(int size) {
            return new TrailerTemperatureGraphData[size];
        }
    };
    /**
     * The DataPoints wrapper holds one TemperatureDataPoint element per entry; when the wrapper is
     * absent the list stays null.
     */
    @ElementList(entry = "TemperatureDataPoint", name = "DataPoints", required = false)
    private ArrayList<TemperatureDataPoint> dataPoints;
    @Element(name = "Temperature1CustomName", required = false)
    private String temperature1CustomName;
    @Element(name = "Temperature2CustomName", required = false)
    private String temperature2CustomName;
    @Element(name = "Temperature3CustomName", required = false)
    private String temperature3CustomName;
    @Element(name = "Temperature4CustomName", required = false)
    private String temperature4CustomName;

    @Element(name = "SetPoint1CustomName", required = false)
    private String setPoint1CustomName;
    @Element(name = "SetPoint2CustomName", required = false)
    private String setPoint2CustomName;
    @Element(name = "SetPoint3CustomName", required = false)
    private String setPoint3CustomName;
    @Element(name = "SetPoint4CustomName", required = false)
    private String setPoint4CustomName;

    /**
     * Stored as UTCISO8601Date but exposed by the getter as a plain Date.
     */
    @Element(name = "TimestampOfLastMessageInClusterSelection", required = false)
    private UTCISO8601Date timestampOfLastMessageInClusterSelection;

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Only the fields declared in this class are written; anything held by AbstractResult is not
     * part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as length -1 and otherwise writes each point through
        // its own writeToParcel. createTypedArrayList turns -1 back into null.
        dest.writeTypedList(this.dataPoints);
        // writeString and readString carry null as null, so unset names survive the round trip.
        dest.writeString(this.temperature1CustomName);
        dest.writeString(this.temperature2CustomName);
        dest.writeString(this.temperature3CustomName);
        dest.writeString(this.temperature4CustomName);

        // The set-point names come after the four temperature names, and the reads below must keep
        // that order or every name lands in the wrong field.
        dest.writeString(this.setPoint1CustomName);
        dest.writeString(this.setPoint2CustomName);
        dest.writeString(this.setPoint3CustomName);
        dest.writeString(this.setPoint4CustomName);

        // Written last, so it must also be read last.
        ParcelHelper.writeDate(dest, this.timestampOfLastMessageInClusterSelection);
    }

    public TrailerTemperatureGraphData() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. A new field has to be added at the same place
     * in both methods.
     */
    private TrailerTemperatureGraphData(Parcel in) {
        // Uses TemperatureDataPoint.CREATOR, so each element is rebuilt by that class's Parcel
        // constructor.
        this.dataPoints = in.createTypedArrayList(TemperatureDataPoint.CREATOR);
        this.temperature1CustomName = in.readString();
        this.temperature2CustomName = in.readString();
        this.temperature3CustomName = in.readString();
        this.temperature4CustomName = in.readString();

        this.setPoint1CustomName = in.readString();
        this.setPoint2CustomName = in.readString();
        this.setPoint3CustomName = in.readString();
        this.setPoint4CustomName = in.readString();

        // The value read back is wrapped in a new UTCISO8601Date unless it is null.
        Date timestamp = ParcelHelper.readDate(in);
        this.timestampOfLastMessageInClusterSelection = timestamp != null ? new UTCISO8601Date(timestamp) : null;
    }

    /**
     * Returns the stored list itself, so callers adding or removing points change this object; the
     * list may be null.
     */
    public ArrayList<TemperatureDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(ArrayList<TemperatureDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public String getTemperature1CustomName() {
        return temperature1CustomName;
    }

    public void setTemperature1CustomName(String temperature1CustomName) {
        this.temperature1CustomName = temperature1CustomName;
    }

    public String getTemperature2CustomName() {
        return temperature2CustomName;
    }

    public void setTemperature2CustomName(String temperature2CustomName) {
        this.temperature2CustomName = temperature2CustomName;
    }

    public String getTemperature3CustomName() {
        return temperature3CustomName;
    }

    public void setTemperature3CustomName(String temperature3CustomName) {
        this.temperature3CustomName = temperature3CustomName;
    }

    public String getTemperature4CustomName() {
        return temperature4CustomName;
    }

    public void setTemperature4CustomName(String temperature4CustomName) {
        this.temperature4CustomName = temperature4CustomName;
    }

    /**
     * The declared return type is Date, so callers lose the UTCISO8601Date type unless they cast.
     */
    public Date getTimestampOfLastMessageInClusterSelection() {
        return timestampOfLastMessageInClusterSelection;
    }

    public void setTimestampOfLastMessageInClusterSelection(UTCISO8601Date timestampOfLastMessageInClusterSelection) {
        this.timestampOfLastMessageInClusterSelection = timestampOfLastMessageInClusterSelection;
    }

    /**
     * The set-point name accessors, like the temperature ones, return null when no name was
     * supplied.
     */
    public String getSetPoint1CustomName() {
        return setPoint1CustomName;
    }

    public void setSetPoint1CustomName(String setPoint1CustomName) {
        this.setPoint1CustomName = setPoint1CustomName;
    }

    public String getSetPoint2CustomName() {
        return setPoint2CustomName;
    }

    public void setSetPoint2CustomName(String setPoint2CustomName) {
        this.setPoint2CustomName = setPoint2CustomName;
    }

    public String getSetPoint3CustomName() {
        return setPoint3CustomName;
    }

    public void setSetPoint3CustomName(String setPoint3CustomName) {
        this.setPoint3CustomName = setPoint3CustomName;
    }

    public String getSetPoint4CustomName() {
        return setPoint4CustomName;
    }

    public void setSetPoint4CustomName(String setPoint4CustomName) {
        this.setPoint4CustomName = setPoint4CustomName;
    }
}
