/*
 * Holds one tire's location, its latest pressure and temperature readings, and the severity state
 * worked out for them. It is built either empty or by copying a messaging object. The pressure
 * getters round kilopascal values or convert them to bar through PressureConverter. Normalised
 * pressure comes from a stored value when one was copied in, and is otherwise computed from raw
 * pressure and temperature. resetState clears the level, code and description before a new
 * evaluation, and updateStateOnHigherLevel only ever raises them. appendStringRepresentation
 * writes a one-line human-readable summary.
 */
package de.obvitix.mobile.android.spedionapp.model.tire;

import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireStateForMessaging;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorLocation;
import de.obvitix.mobile.android.spedionapp.util.math.PressureConverter;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class TireStateForProcessing implements Serializable {
    /**
     * US symbols keep the decimal separator a dot whatever the device locale, and the pattern
     * always prints two decimals, for example 2.5 becomes "2.50".
     */
    private NumberFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public String manufacturerLocation;

    public String sensorId;

    /**
     * Axle
     */
    public Integer axle;

    public Integer tire;

    public Integer vehicleCategory;

    public Integer vehicleId;

    public Double temperatureInCelsius;

    public Double pressureInKiloPascal;

    /**
     * This field is private and is set only by the messaging constructor; when it is null,
     * getPressureNormalisedInKiloPascal derives the value from the raw pressure and temperature
     * instead.
     */
    private Double pressureNormalisedInKiloPascal;

    public Double targetPressureInKiloPascal;

    public TireStateLevel stateLevel;

    public TireStateCode stateCode;

    public String stateDescription;

    public Double leakRateInPascalPerSecond;

    public String userInfo;

    public Date timestamp;

    public String rawData;

    public String tag;

    public TireStateForProcessing() {
    }

    /**
     * A null value becomes an empty string, so the summary then shows the unit with no number in
     * front of it.
     */
    private String format(Double d) {
        if (d != null) return format.format(d);
        else return "";
    }

    /**
     * Tag and sensor id appear only when set, while axle and tire are always written and appear as
     * "null" when missing. The trailing newline lets several tires be appended to one builder, one
     * per line.
     */
    public void appendStringRepresentation(StringBuilder sb) {
        if (tag != null) {
            sb.append("Tag:");
            sb.append(tag);
            sb.append(" ");
        }

        if (sensorId != null) {
            sb.append("SensorID:");
            sb.append(sensorId);
            sb.append(" ");
        }
        sb.append("Axle:");
        sb.append(axle);
        sb.append(" Tire:");
        sb.append(tire);
        sb.append(" Pressure:");
        sb.append(format(getPressureInBar()));
        sb.append(" bar");
        sb.append(" | Temperature:");
        sb.append(format(temperatureInCelsius));
        sb.append(" °C");
        // The target is printed unrounded and in kilopascal, unlike the measured pressure, which
        // is formatted in bar.
        sb.append(targetPressureInKiloPascal != null ? " | TargetPressureInKP: " + targetPressureInKiloPascal : "");
        sb.append(stateLevel != null ? " | State: " + stateLevel : "");
        sb.append(stateCode != null ? " StateCode: " + stateCode : "");
        sb.append(stateDescription != null ? " StateDesc: " + stateDescription : "");
        sb.append(timestamp != null ? " Timestamp: " + DateUtilities.toUTCZString(timestamp) : "");
        sb.append(rawData != null ? " RawData: " + rawData : "");
        sb.append("\n");
    }

    public Double getPressureInBar() {
        return PressureConverter.kiloPascalToBar(pressureInKiloPascal);
    }

    /**
     * Rounds to two decimals for callers; the public field itself keeps the unrounded value.
     */
    public Double getPressureInKiloPascal() {
        return pressureInKiloPascal != null ? RoundHelper.round(pressureInKiloPascal, 2) : null;
    }

    public Double getPressureNormalisedInBar() {
        return PressureConverter.kiloPascalToBar(getPressureNormalisedInKiloPascal());
    }

    /**
     * A stored normalised value wins and is rounded to one decimal; otherwise the value is
     * computed from the raw pressure and temperature.
     */
    public Double getPressureNormalisedInKiloPascal() {
        if (pressureNormalisedInKiloPascal != null) {
            return RoundHelper.round(pressureNormalisedInKiloPascal, 1);
        }
        return PressureConverter.normalisePressure(pressureInKiloPascal, temperatureInCelsius);
    }

    /**
     * Converts the temperature-independent target back to the current tire temperature before the
     * bar conversion, and gives null when no temperature is known.
     */
    public Double getTargetPressureForCurrentTireTemperatureInBar() {
        return temperatureInCelsius != null ? PressureConverter.kiloPascalToBar(PressureConverter.denormalisePressure(targetPressureInKiloPascal, temperatureInCelsius)) : null;
    }

    public Double getTargetPressureInBar() {
        return PressureConverter.kiloPascalToBar(targetPressureInKiloPascal);
    }

    /**
     * Joins axle, tire and sensor id with underscores, so axle 2, tire 3 and sensor "A1" give
     * "2_3_A1"; a missing part appears as "null".
     */
    public String getTireDescriptionHash() {
        return axle + "_" + tire + "_" + sensorId;
    }

    /**
     * Clears the readings and the evaluated state while keeping location, sensor id, target
     * pressure, tag and leak rate.
     */
    public void resetNonPersistentInformation() {
        resetState();
        pressureInKiloPascal = null;
        pressureNormalisedInKiloPascal = null;
        timestamp = null;
        temperatureInCelsius = null;
    }

    /**
     * Copies only position, category and vehicle id; the sensor id stays unchanged.
     */
    public void setLocation(TireSensorLocation location) {
        axle = location.axle;
        tire = location.tire;
        vehicleCategory = location.vehicleCategory;
        vehicleId = location.getVehicleId();
    }

    /**
     * Compares levels by ordinal (OK 0, WARNING 1, ERROR 2, NONE 3) and replaces them only when
     * the new level is strictly higher. For example, a current WARNING is replaced by ERROR but
     * kept when OK arrives, and at equal level the first result stays. A null level is ignored.
     */
    public void updateStateOnHigherLevel(TireStateLevel level, TireStateCode code, String desc) {
        if (level != null && (stateLevel == null || stateLevel.ordinal() < level.ordinal())) {
            stateLevel = level;
            stateCode = code;
            stateDescription = desc;
        }
    }

    public boolean isTireOfTrailer() {
        return vehicleCategory != null && vehicleCategory.equals(TireSensorLocation.VEHICLE_CATEGORY_TRAILER);
    }

    /**
     * manufacturerLocation, userInfo and rawData are not copied and stay null.
     */
    public TireStateForProcessing(TireStateForMessaging tireStateForMsg) {
        axle = tireStateForMsg.axle;
        tire = tireStateForMsg.tire;
        sensorId = tireStateForMsg.sensorId;
        temperatureInCelsius = tireStateForMsg.temperatureInCelsius;
        targetPressureInKiloPascal = tireStateForMsg.targetPressureInKiloPascal;
        pressureInKiloPascal = tireStateForMsg.pressureInKiloPascal;
        pressureNormalisedInKiloPascal = tireStateForMsg.pressureNormalisedInKiloPascal;
        stateCode = tireStateForMsg.stateCode;
        stateLevel = tireStateForMsg.stateLevel;
        stateDescription = tireStateForMsg.stateDescription;
        leakRateInPascalPerSecond = tireStateForMsg.leakRateInPascalPerSecond;
        timestamp = tireStateForMsg.timestamp;
        vehicleCategory = tireStateForMsg.vehicleCategory;
        vehicleId = tireStateForMsg.vehicleId;
        tag = tireStateForMsg.tag;
    }

    /**
     * userInfo is cleared together with the state fields.
     */
    public void resetState() {
        stateLevel = null;
        stateCode = null;
        stateDescription = null;
        userInfo = null;
    }

    public void setTargetPressureInKiloPascal(Double targetPressureInKiloPascal) {
        this.targetPressureInKiloPascal = targetPressureInKiloPascal;
    }
}
