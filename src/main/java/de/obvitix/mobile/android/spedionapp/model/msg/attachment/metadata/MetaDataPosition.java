/*
 * A serializable, XML-mapped snapshot of a location: latitude, longitude, accuracy in meters and
 * fix time, each optional on read.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;

public class MetaDataPosition implements Serializable{

    private static final long serialVersionUID = 4733488864738679944L;

    /**
     * The fields carry capitalized names because Simple XML uses the field name as the attribute
     * name when none is given, so they appear as AccuracyInMeter, Latitude, Longitude and
     * Timestamp.
     */
    @Attribute(required = false)
    private Float AccuracyInMeter;

    @Attribute(required = false)
    private Double Latitude;

    @Attribute(required = false)
    private Double Longitude;

    @Attribute(required = false)
    private Date Timestamp;

    /**
     * Simple XML needs this no-argument constructor to create instances when reading.
     */
    public MetaDataPosition()
    {
    }

    /**
     * Copies the four values from the location, which must not be null; MetaData.setPosition
     * checks this before calling.
     */
    public MetaDataPosition(SerializableLocation location)
    {
        this.setLatitude(location.getLatitude());
        this.setLongitude(location.getLongitude());
        this.setAccuracyInMeter(location.getAccuracy());
        this.setTimestamp(location.getTime());
    }

    public Float getAccuracyInMeter() {
        return this.AccuracyInMeter;
    }

    public Double getLatitude() {
        return this.Latitude;
    }

    public Double getLongitude() {
        return this.Longitude;
    }

    public Date getTimestamp() {
        return this.Timestamp;
    }

    public void setAccuracyInMeter(Float accuracyInMeter) {
        this.AccuracyInMeter = accuracyInMeter;
    }

    public void setLatitude(Double latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.Longitude = longitude;
    }

    public void setTimestamp(Date timestamp) {
        this.Timestamp = timestamp;
    }
}
