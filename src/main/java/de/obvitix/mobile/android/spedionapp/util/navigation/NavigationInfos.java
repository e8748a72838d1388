/*
 * Holds a serializable snapshot of navigation status for the app info list. Callers fill the
 * public fields and call setVersionInfo, and getInfos turns that state into AppInfoItem rows, each
 * with an English title and a localized one. Setting the version text parses it immediately with
 * four regular expressions into a NavigationVersionInfos. Since versionInfo changes only through
 * setVersionInfo, the parsed object always matches the current text.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavigationInfos implements Serializable, IAppInfoWithEnglishTitle
{

    /**
     * Serializing an instance needs the non-null values of etaInfo, mapUpdateInfo,
     * currentSpeedLimit and naviVersionInfos to be Serializable as well. The static Pattern fields
     * are not serialized.
     */
    private static final long serialVersionUID = -5271712994865233272L;

    public String naviAdapterNamename;

    private String versionInfo;

    public boolean isETAEnabled;
    public ETAInfo etaInfo;
    public MapUpdateInfo mapUpdateInfo;

    public SpeedLimit currentSpeedLimit;

    public double currentSpeed;

    private NavigationVersionInfos naviVersionInfos;

    /**
     * Each pattern captures the rest of a line after a fixed label. For example, text containing
     * "Navi Version: 5.2\nMap Version: 7" gives "5.2" for naviVersionPattern. The dot does not
     * match a newline, so the capture stops at the line break. With "\r\n" line endings, the
     * carriage return would end up in the value.
     */
    private static Pattern serialPattern = Pattern.compile("Seriennummer: (.+)(\n|$)");
    private static Pattern naviVersionPattern = Pattern.compile("Navi Version: (.+)(\n|$)");
    private static Pattern mapVersionPattern = Pattern.compile("Map Version: (.+)(\n|$)");
    private static Pattern naviWrapperVersionPattern = Pattern.compile("Connector: (.+)(\n|$)");

    /**
     * The object is rebuilt from scratch, so a label missing from the new text yields a null field
     * rather than keeping the old value. Null text clears naviVersionInfos entirely.
     */
    private void generateNaviVersionInfo()
    {
        if (versionInfo != null)
        {
            naviVersionInfos = new NavigationVersionInfos();
            naviVersionInfos.setNaviSerial(getVersionValue(serialPattern));
            naviVersionInfos.setNaviVersionCode(getVersionValue(naviVersionPattern));
            naviVersionInfos.setNaviWrapperVersion(getVersionValue(naviWrapperVersionPattern));
            naviVersionInfos.setNaviMapVersion(getVersionValue(mapVersionPattern));
        }
        else
        {
            naviVersionInfos = null;
        }
    }

    /**
     * Returns group 1 of the first match only, so if a label appears twice the first value wins.
     * It returns null when there is no text or no match. A pattern without a capturing group
     * throws in group(1), and the catch logs that and falls through to null.
     */
    public String getVersionValue(Pattern pattern)
    {
        if (getVersionInfo() != null)
        {
            try
            {
                Matcher matcher = pattern.matcher(getVersionInfo());
                if (matcher.find())
                {
                    return matcher.group(1);
                }
            }
            catch (Exception e)
            {
                LogEx.e(e);
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle#getInfos(android.content.ContextWrapper)
     */
    @Override
    public List<AppInfoItem> getInfos(ContextWrapper cw)
    {
        List<AppInfoItem> infos = new ArrayList<AppInfoItem>();
        infos.add(new AppInfoItem("Name", cw.getString(R.string.navi_info_name), naviAdapterNamename));
        infos.add(new AppInfoItem("Version", cw.getString(R.string.navi_info_version), getVersionInfo()));

        // Concatenating with an empty string renders the flag as "true" or "false".
        infos.add(new AppInfoItem("Is ETA enabled?", cw.getString(R.string.navi_info_eta_enabled), isETAEnabled + ""));
        // The four ETA rows appear only when etaInfo is set. Otherwise the list goes straight from
        // the ETA flag to the speed rows.
        if (etaInfo != null)
        {
            infos.add(new AppInfoItem("ETA destination", cw.getString(R.string.navi_info_eta_destination), etaInfo.getDestination().toString()));
            infos.add(new AppInfoItem("ETA time", cw.getString(R.string.navi_info_eta_arrival_time), DateUtilities.toString(etaInfo.getArrivalTime())));
            infos.add(new AppInfoItem("ETA distance in km", cw.getString(R.string.navi_info_eta_distance), etaInfo.getDistance() + ""));
            infos.add(new AppInfoItem("ETA last refresh", cw.getString(R.string.navi_info_eta_timestamp), DateUtilities.toString(etaInfo.getTimestamp())));
        }
        if (currentSpeedLimit != null)
        {
            // Locale.US keeps a dot as the decimal separator, whatever the device locale.
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            // Limits of 0.1 km/h or less count as unknown. For example, a limit of 0 shows the
            // unknown label and the plain current speed.
            if (currentSpeedLimit.getSpeedLimitInKmH() > 0.1)
            {
                infos.add(new AppInfoItem("Current speed limit in kmh", cw.getString(R.string.navi_info_speed_limit_current_limit), currentSpeedLimit
                        .getSpeedLimitInKmH()
                        + ""));
                double exceeding = currentSpeed - currentSpeedLimit.getSpeedLimitInKmH();
                // For example, a speed of 92 with a limit of 80 gives "92.0 / 12.0", while 75 with
                // 80 gives "75.0 / 0.0", because a negative excess is shown as zero.
                String currentSpeedAndExceedingStr = df.format(currentSpeed) + " / " + (exceeding > 0 ? df.format(exceeding) : "0.0");
                infos.add(new AppInfoItem("Current speed and speed limit exceeding in kmh",
                        cw.getString(R.string.navi_info_speed_limit_current_speed_and_exceeding), currentSpeedAndExceedingStr));
            }
            else
            {
                infos.add(new AppInfoItem("Current speed limit in kmh", cw.getString(R.string.navi_info_speed_limit_current_limit),
                        cw.getString(R.string.navi_info_speed_limit_unknown)));
                // This row's English title is empty, unlike all the others.
                infos.add(new AppInfoItem("", cw.getString(R.string.navi_info_speed_limit_current_speed), df.format(currentSpeed)));
            }
            infos.add(new AppInfoItem("Speed limit refresh time", cw.getString(R.string.navi_info_speed_limit_time), DateUtilities.toString(currentSpeedLimit
                    .getTimestamp())));

        }
        if (mapUpdateInfo != null)
        {
            // These rows use the same literal English text for both titles instead of string
            // resources.
            infos.add(new AppInfoItem("Map Update available", "Map Update available", mapUpdateInfo.isUpdateAvailable + ""));
            infos.add(new AppInfoItem("Map Update Info", "Map Update Info", mapUpdateInfo.info));
            infos.add(new AppInfoItem("Map Update last refresh", "Map Update last refresh", DateUtilities.toString(mapUpdateInfo.getTimestamp())));
        }

        return infos;
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.ui.info.IAppInfo#getTitle(android.content.ContextWrapper)
     */
    @Override
    public String getTitle(ContextWrapper cw)
    {
        return cw.getString(R.string.navi_info_title);
    }

    public void setVersionInfo(String versionInfo)
    {
        this.versionInfo = versionInfo;
        generateNaviVersionInfo();
    }

    /**
     * This is null until setVersionInfo has been called with non-null text, and again after it is
     * called with null.
     */
    public NavigationVersionInfos getNaviVersionInfos()
    {
        return naviVersionInfos;
    }

    public String getVersionInfo()
    {
        return versionInfo;
    }

}
