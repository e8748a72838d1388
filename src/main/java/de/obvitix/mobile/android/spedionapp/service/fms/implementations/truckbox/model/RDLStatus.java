/*
 * Gson-mapped reply describing a remote download: an error code and message, a status value, a
 * block counter, a data type, and a list of datasets, each of which is a list of RDLInfo entries.
 * findNewestValidRDLOfType flattens the datasets, tags each entry with the position of its
 * dataset, and picks the newest valid entry of the requested type.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.obvitix.mobile.android.spedionapp.service.dtoc.download.passive.RemoteDownloadType;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RDLStatus {

    @Expose
    @SerializedName("err_code")
    public Integer err_code;

    @Expose
    @SerializedName("err_msg")
    public String err_msg;

    @Expose
    @SerializedName("stat")
    public Integer stat;

    @Expose
    @SerializedName("block_counter")
    public Integer block_counter;

    @Expose
    @SerializedName("datasets")
    public List<List<RDLInfo>> datasets = null;

    @Expose
    @SerializedName("datatype")
    public String datatype;

    /**
     * Returns null when datasets is null or empty, or when no valid entry matches the type.
     */
    public RDLInfo findNewestValidRDLOfType(RemoteDownloadType type) {
        if (datasets == null || datasets.size() == 0) {
            return null;
        }

        List<RDLInfo> possibleDownloads = new ArrayList<>();

        int dsIndex = 0;
        for (List<RDLInfo> datasetMembers : datasets) {
            for (RDLInfo memberInfo : datasetMembers) {
                if (memberInfo == null) {
                    continue;
                }
                // Each non-null entry gets the zero-based index of its outer list before the
                // validity check, so invalid entries are tagged too; entries of the second list
                // get 1. The index advances even past an empty inner list.
                memberInfo.dataSetNumber = dsIndex;
                if (memberInfo.isValid())
                    possibleDownloads.add(memberInfo);
            }
            dsIndex++;
        }

        List<RDLInfo> filteredDownloads = CollectionHelper.filter(possibleDownloads, x -> x.getType().equals(type));
        if (filteredDownloads.size() > 0) {
            // newest timestamp first
            Collections.sort(filteredDownloads, new Comparator<RDLInfo>() {
                @Override
                public int compare(RDLInfo o1, RDLInfo o2) {
                    // The reversed comparison sorts in descending order, so index 0 holds the
                    // latest timestamp.
                    return o2.getTimestamp().compareTo(o1.getTimestamp());
                }
            });
            RDLInfo newest = filteredDownloads.get(0);
            return newest;
        }
        return null;
    }

    public boolean isRDLRunning() {
        // A null stat counts as not running; a value of 1 or more counts as running.
        return stat != null && stat >= 1;
    }
}
