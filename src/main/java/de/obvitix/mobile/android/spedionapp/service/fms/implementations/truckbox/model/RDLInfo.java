/*
 * Describes one remote download entry from the box: name, timestamp text and type come from JSON,
 * and accessors turn them into a Date and a RemoteDownloadType. isValid accepts an entry only when
 * the name is present and both conversions succeed. dataSetNumber and timestampParsed carry no
 * JSON binding.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.RemoteDownloadType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.ParseException;
import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RDLInfo {

    public Integer dataSetNumber;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("Timestamp")
    private String timestamp;

    private Date timestampParsed;

    @Expose
    @SerializedName("Type")
    public String type;

    /**
     * Parses once and caches the Date; a parse failure is logged and yields null, and since
     * nothing is cached then, the next call parses again.
     */
    public Date getTimestamp() {
        if(timestampParsed == null && timestamp != null) {
            try {
                timestampParsed = TruckBoxFmsParser.dateFormat.parse(timestamp);
            } catch (ParseException e) {
                LogEx.e(e);
            }
        }
        return timestampParsed;
    }

    /**
     * Matches Card1, Card2 and Mass exactly and case-sensitively; a null or any other type yields
     * null.
     */
    public RemoteDownloadType getType() {
        if(type != null) {
            if(type.equals("Card1")) {
                return RemoteDownloadType.Driver1;
            } else if(type.equals("Card2")) {
                return RemoteDownloadType.Driver2;
            } else if(type.equals("Mass")) {
                return RemoteDownloadType.Vehicle;
            }
        }
        return null;
    }

    /**
     * Calls getTimestamp, so checking validity also fills the parsed timestamp cache.
     */
    public boolean isValid() {
        return name != null && getTimestamp() != null && getType() != null;
    }

    public RDLInfo() {
    }

    public RDLInfo(String name, String timestamp, String type) {
        this.name = name;
        this.timestamp = timestamp;
        this.type = type;
    }
}
