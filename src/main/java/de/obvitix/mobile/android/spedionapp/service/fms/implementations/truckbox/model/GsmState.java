/*
 * Gson model of the box's mobile radio state, plus helpers that turn it into display text.
 * getGmsInfo joins a localized yes or no, chosen by whether stat equals 1, with the text from
 * getGsmSignalPowerString, which maps the dBm reading to a percentage over a fixed range per
 * network technology.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GsmState {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("plmn")
    public Long plmn;

    @Expose
    @SerializedName("stat")
    public Integer stat;

    @Expose
    @SerializedName("signal_power")
    public Integer signal_power;

    @Expose
    @SerializedName("own_num")
    public String ownNum;

    @Expose
    @SerializedName("imei")
    public String imei;

    @Expose
    @SerializedName("imsi")
    public String imsi;

    @Expose
    @SerializedName("iccid")
    public String iccid;

    @Expose
    @SerializedName("net_technology")
    public String net_technology;

    @Expose
    @SerializedName("arev")
    public String arev;

    @Expose
    @SerializedName("rev")
    public String rev;

    /**
     * Each range is max minus min in dBm, giving 68 for 2G and 3G and 53 for 4G; these are the
     * divisors used below.
     */
    private static int signalRangeMin2G = -128;
    private static int signalRangeMax2G = -60;

    private static int signalRange2G = signalRangeMax2G - signalRangeMin2G; // in dBm - 128dBm ... - 60
    private static int signalRangeMax3G = -60;
    private static int signalRangeMin3G = -128;
    private static int signalRange3G = signalRangeMax3G - signalRangeMin3G; // in dBm - 128dBm ... - 60
    private static int signalRangeMax4G = -75;
    private static int signalRangeMin4G = -128;
    private static int signalRange4G = signalRangeMax4G - signalRangeMin4G; // in dBm - 128dBm ... - 75

    public String getGmsInfo(ContextWrapper cw) {
        String str = getGsmSignalPowerString();

        // A null stat or any value other than 1 gives no; the signal part is appended only when
        // the helper returned text.
        return (stat != null && stat == 1 ? cw.getString(R.string.yes) : cw.getString(R.string.no))
                + (str != null ? " | " + str : "");
    }

    public String getGsmSignalPowerString() {

        // Null unless both the reading and the technology are present.
        if (signal_power != null && net_technology != null) {
            int signalPower = 0;

            switch (net_technology) {
                case "2G":
                    // Percent is (reading minus min) times 100 over the range, with integer
                    // division; e.g. 2G at -94 dBm gives 34 * 100 / 68 = 50.
                    signalPower = (signal_power - signalRangeMin2G) * 100 / signalRange2G;
                    break;
                case "3G":
                    signalPower = (signal_power - signalRangeMin3G) * 100 / signalRange3G;
                    break;
                case "4G":
                    signalPower = (signal_power - signalRangeMin4G) * 100 / signalRange4G;
                    break;
                default:
                    return "Unknown net technology: " + net_technology;
            }

            // Only the top is capped: 4G at -60 dBm computes 68 * 100 / 53 = 128, shown as 100.
            signalPower = signalPower > 100 ? 100 : signalPower;

            return signalPower + "% (" + this.signal_power + " dBm) | " + net_technology;
        }

        return null;
    }

}
