/*
 * Holds one TruckBox status snapshot as Gson fills it from JSON, each field bound to the key in
 * its SerializedName. The has...Data checks tell a caller which sections it may read. Hardware
 * test and trailer id count as present whenever their object exists. D8, FMS, GNSS and tire data
 * depend on the byte flags inside stat.valid, read through hasValidDataFlags. The GNSS and tire
 * checks also require their own object, while the D8 and FMS checks look only at the flags.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.D8Data;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.Fms;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.Gnss;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.HardwareTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TrailerId;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.TruckBoxState;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.Valid;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.tire.TireInfoTruckbox;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckBoxData {
    /**
     * Expose only takes effect if the Gson instance is built to exclude fields without it.
     */
    @SerializedName("stat")
    @Expose
    public TruckBoxState stat;
    @SerializedName("tires")
    @Expose
    public TireInfoTruckbox tireInfo;
    @SerializedName("fms")
    @Expose
    public Fms fms;
    @SerializedName("gnss")
    @Expose
    public Gnss gnss;
    @SerializedName("d8")
    @Expose
    public D8Data d8Data;
    @SerializedName("hwtest")
    @Expose
    public HardwareTest hardwareTestData;
    @SerializedName("trailerId")
    @Expose
    public TrailerId trailerId;

    public TruckBoxData() {
    }

    public boolean hasD8Data() {
        // A null stat or stat.valid counts as no data rather than throwing.
        if (stat != null && stat.valid != null && stat.valid != null) {
            return hasValidDataFlags(stat.valid.getD8Status());
        } else {
            return false;
        }
    }
    public boolean hasHardwareTestData() {
        if (hardwareTestData != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasTrailerIdData() {
        if (trailerId != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasFmsData() {
        if (stat != null && stat.valid != null && stat.valid != null) {
            return hasValidDataFlags(stat.valid.getFmsStatus());
        } else {
            return false;
        }
    }

    public boolean hasGNSSData() {
        if (stat != null && stat.valid != null && stat.valid != null) {
            return hasValidDataFlags(stat.valid.getGNSSStatus()) && gnss != null;
        } else {
            return false;
        }
    }

    public boolean hasTireData() {
        if (stat != null && stat.valid != null) {
            return hasValidDataFlags(stat.valid.getTireStatus()) && tireInfo != null;
        } else {
            return false;
        }
    }

    /**
     * Sums every flag byte after DecodeHelper.unsigned and reports true only if the sum is
     * positive. A null or empty array gives false, and flags {0, 0, 3} sum to 3 and give true.
     */
    private boolean hasValidDataFlags(byte[] tireStatus) {
        if (tireStatus != null) {
            int sumOfTireStatusFlags = 0;
            for (byte tireStatusFlag : tireStatus) {
                sumOfTireStatusFlags += DecodeHelper.unsigned(tireStatusFlag);
            }
            return sumOfTireStatusFlags > 0;
        } else {
            return false;
        }

    }

}
