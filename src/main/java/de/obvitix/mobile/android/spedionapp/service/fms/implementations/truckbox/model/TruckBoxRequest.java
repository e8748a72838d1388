/*
 * JSON request sent to the truck box, keyed by a request type taken from TruckBoxDataType. Shared
 * constants cover the status, reset and hardware test requests. Factory methods fill in the mask
 * and date range for starting a remote download, or the file type and dataset for fetching data.
 * toJson uses a plain Gson, so null fields are omitted and neither the Expose filter nor
 * TruckBoxGsonBuilder's adapters apply; the field-level @JsonAdapter still embeds config as raw
 * JSON.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.RemoteDownloadType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class TruckBoxRequest {

    public static TruckBoxRequest RDL_STATUS = new TruckBoxRequest(TruckBoxDataType.REMOTE_DOWNLOAD_STATUS);
    public static TruckBoxRequest RDL_RESET = new TruckBoxRequest(TruckBoxDataType.REMOTE_DOWNLOAD_RESET);
    public static TruckBoxRequest HWTEST_START = new TruckBoxRequest(TruckBoxDataType.START_HARDWARE_TEST);

    /**
     * Uses the same seven-day range as the fallback branch of createStartRDLRequest, but with its
     * own mask.
     */
    public static TruckBoxRequest createStartDiagnoseRDLRequest() {
        TruckBoxRequest request = new TruckBoxRequest(TruckBoxDataType.REMOTE_DOWNLOAD_START);
        request.mask = "0xB7";
        // The range runs from seven days before now up to now, written as date-only yyyy-MM-dd
        // strings.
        Date start = DateUtilities.addDays(DateUtilities.getActDateTime(), -7);

        request.ActStart = DateUtilities.toString(start, "yyyy-MM-dd");
        request.ActEnd = DateUtilities.toString(DateUtilities.getActDateTime(), "yyyy-MM-dd");
        return request;
    }

    public static TruckBoxRequest createStartRDLRequest(RemoteDownloadType type) {
        TruckBoxRequest request = new TruckBoxRequest(TruckBoxDataType.REMOTE_DOWNLOAD_START);

        // Each driver type gets its own mask and no date range. Every other type, including null,
        // gets mask 0x97 plus the seven-day range.
        if (type == RemoteDownloadType.Driver1) {
            request.mask = "0xA0";
        } else if (type == RemoteDownloadType.Driver2) {
            request.mask = "0xC0";
        } else {
            request.mask = "0x97";
            Date start = DateUtilities.addDays(DateUtilities.getActDateTime(), -7);
            request.ActStart = DateUtilities.toString(start, "yyyy-MM-dd");
            request.ActEnd = DateUtilities.toString(DateUtilities.getActDateTime(), "yyyy-MM-dd");
        }
        return request;
    }

    /**
     * Both values are passed through as given; null values are left out of the JSON.
     */
    public static TruckBoxRequest createDDDFileRequest(String fileType, String dataSet) {
        TruckBoxRequest request = new TruckBoxRequest(TruckBoxDataType.REMOTE_DOWNLOAD_DATA);
        request.dataSet = dataSet;
        request.fileType = fileType;
        return request;
    }

    @Expose
    @SerializedName("ReqType")
    public String reqType;

    @Expose
    @SerializedName("Mask")
    public String mask;

    @Expose
    @SerializedName("FileType")
    public String fileType;

    @Expose
    @SerializedName("ActStart")
    public String ActStart;

    @Expose
    @SerializedName("ActEnd")
    public String ActEnd;

    @Expose
    @SerializedName("DataSet")
    public String dataSet;

    @Expose
    @JsonAdapter(TruckBoxGsonBuilder.RawJsonGsonAdapter.class)
    @SerializedName("config")
    public String config;

    public TruckBoxRequest(String reqType) {
        this.reqType = reqType;
    }

    public String toJson() {
        return new GsonBuilder().create().toJson(this);
    }

}
