/*
 * Assigns each of up to four temperature channels in each trailer temperature entry an Ok, Warning
 * or Critical state with a localized message, by comparing the reading against the nearest set
 * point at or below that channel's number. The thresholds and an enabled flag come from an XML
 * config read once from preferences in the constructor. analyse changes the entries in place, and
 * the service worker runs it before caching each list.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataState;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.livedata.TemperatureLiveDataStateWithInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureAnalysisConfig;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.math.MathHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class TrailerTemperatureStateAnalyser {

    private ContextWrapper contextWrapper;
    private TrailerTemperatureAnalysisConfig config;

    public TrailerTemperatureStateAnalyser(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
        loadConfig(contextWrapper);
    }

    /**
     * Returns null when the reading is missing or no set point applies, which clears that
     * channel's state. Otherwise it tests the reading against the warning threshold first and then
     * against the critical one; anything outside both is Critical. A missing custom name becomes
     * the localized word for temperature followed by the channel number, e.g. "… 2". Ok and
     * Warning messages quote the warning threshold, while Critical quotes the critical threshold.
     */
    private TemperatureLiveDataStateWithInfo calc(Double tempValue, String tempCustomName, int tempIndex, ArrayList<Double> setPointList) {
        if (tempValue != null) {
            Double nextSetPoint = getNextSetPoint(setPointList, tempIndex);
            if (nextSetPoint != null) {
                if (tempCustomName == null) {
                    tempCustomName = contextWrapper.getString(R.string.temperature) + " " + tempIndex;
                }
                TemperatureLiveDataStateWithInfo temperatureLiveDataStateWithInfo = new TemperatureLiveDataStateWithInfo();
                if (MathHelper.isBetweenWithThreshold(tempValue, nextSetPoint, config.warningThresholdInDegreesCelsius)) {
                    temperatureLiveDataStateWithInfo.state = TemperatureLiveDataState.Ok;
                    temperatureLiveDataStateWithInfo.info = MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.trailer_temperature_analyse_diff_ok), tempCustomName, config.warningThresholdInDegreesCelsius, nextSetPoint);
                } else if (MathHelper.isBetweenWithThreshold(tempValue, nextSetPoint, config.criticalThresholdInDegreesCelsius)) {
                    temperatureLiveDataStateWithInfo.state = TemperatureLiveDataState.Warning;
                    temperatureLiveDataStateWithInfo.info = MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.trailer_temperature_analyse_diff_err), tempCustomName, config.warningThresholdInDegreesCelsius, nextSetPoint);
                } else {
                    temperatureLiveDataStateWithInfo.state = TemperatureLiveDataState.Critical;
                    temperatureLiveDataStateWithInfo.info = MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.trailer_temperature_analyse_diff_err), tempCustomName, config.criticalThresholdInDegreesCelsius, nextSetPoint);
                }
                return temperatureLiveDataStateWithInfo;
            }
        }
        return null;
    }

    /**
     * Channel n starts at list index n-1, which holds SetPointn, and falls back to lower set
     * points. For example, channel 3 with SetPoint3 null and SetPoint2 = -20 uses -20, while
     * channel 1 with SetPoint1 null gets null.
     */
    private Double getNextSetPoint(ArrayList<Double> setPointList, int tempIndex) {
        for (int i = tempIndex - 1; i >= 0; i--) {
            if (setPointList.get(i) != null)
                return setPointList.get(i);
        }
        return null;
    }

    /**
     * A missing preference or a parse failure both fall back to a default-constructed config.
     */
    private void loadConfig(ContextWrapper contextWrapper) {
        String configString = PrefsHelper.loadPref(contextWrapper, "TRAILER_TEMPERATURE_ANALYSIS_CONFIG");
        if (configString != null) {
            try {
                config = (TrailerTemperatureAnalysisConfig) SimpleXMLSerializer.deserializeFromString(TrailerTemperatureAnalysisConfig.class, configString);
            } catch (Exception e) {
                LogEx.e(e);
                config = new TrailerTemperatureAnalysisConfig();
            }
        } else {
            config = new TrailerTemperatureAnalysisConfig();
        }
    }

    /**
     * The list itself must not be null; null entries are skipped. When the config is null or
     * disabled, existing states are left untouched; otherwise all four states are overwritten.
     */
    public void analyse(List<TrailerTemperatureInfo> trailerTemperatureInfoList) {
        for (TrailerTemperatureInfo trailerTemperatureInfo : trailerTemperatureInfoList) {
            if (trailerTemperatureInfo != null && config != null && config.enabled) {
                // Fixed order so that index i holds SetPoint(i+1), which getNextSetPoint relies
                // on.
                ArrayList<Double> setPointList = new ArrayList<>(4);
                setPointList.add(0, trailerTemperatureInfo.SetPoint1);
                setPointList.add(1, trailerTemperatureInfo.SetPoint2);
                setPointList.add(2, trailerTemperatureInfo.SetPoint3);
                setPointList.add(3, trailerTemperatureInfo.SetPoint4);

                trailerTemperatureInfo.Temp1State = calc(trailerTemperatureInfo.Temp1, trailerTemperatureInfo.Temp1CustomName, 1, setPointList);
                trailerTemperatureInfo.Temp2State = calc(trailerTemperatureInfo.Temp2, trailerTemperatureInfo.Temp2CustomName, 2, setPointList);
                trailerTemperatureInfo.Temp3State = calc(trailerTemperatureInfo.Temp3, trailerTemperatureInfo.Temp3CustomName, 3, setPointList);
                trailerTemperatureInfo.Temp4State = calc(trailerTemperatureInfo.Temp4, trailerTemperatureInfo.Temp4CustomName, 4, setPointList);
            }
        }
    }
}
