/*
 * Holds optional details for one attachment: a free attribute string, a signature flag, a sort
 * number, a timestamp and a GPS position. These are mapped to XML with Simple XML, and the class
 * is also marked Serializable. Every field is optional on read. The setters return this so calls
 * can be chained, except setIsSignature, which returns nothing.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata;

import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MetaData implements Serializable {

    private static final long serialVersionUID = -4774145467254714232L;

    @Attribute(required = false)
    private String attribute;

    /**
     * This is a primitive, so it reads false when the attribute is absent.
     */
    @Attribute(required = false)
    private boolean isSignature;

    /**
     * Written as a nested "Position" element, unlike the other fields, which become attributes.
     */
    @Element(name = "Position", required = false)
    private MetaDataPosition position;

    @Attribute(required = false)
    private Integer sortNo;

    @Attribute(required = false)
    private Date timestamp;

    public MetaData setPosition(MetaDataPosition position) {
        this.position = position;
        return this;
    }

    /**
     * Both convenience overloads narrow down to the MetaDataPosition setter; a null GpsInfo or a
     * null location clears the position instead of failing.
     */
    public MetaData setPosition(GpsInfo gps) {
        if (gps != null)
            return this.setPosition(gps.location);
        else
            return this.setPosition((MetaDataPosition) null);
    }

    public MetaData setPosition(SerializableLocation location) {
        if (location != null)
            return this.setPosition(new MetaDataPosition(location));
        else
            return this.setPosition((MetaDataPosition) null);
    }

    public String getAttribute() {
        return this.attribute;
    }

    public boolean getIsSignature() {
        return this.isSignature;
    }

    public MetaDataPosition getPosition() {
        return this.position;
    }

    public Integer getSortNo() {
        return this.sortNo;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public MetaData setAttribute(String attr) {
        this.attribute = attr;
        return this;
    }

    public void setIsSignature(boolean b) {
        this.isSignature = b;
    }

    public MetaData setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
        return this;
    }

    public MetaData setTimestamp(Date dt) {
        this.timestamp = dt;
        return this;
    }
}
