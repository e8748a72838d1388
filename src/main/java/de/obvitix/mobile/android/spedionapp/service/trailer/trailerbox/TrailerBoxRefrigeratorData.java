/*
 * Holds the refrigeration unit's reported state, power source, operation mode, three
 * operating-hour counters and an alarm code. Each is nullable so that a value the device has not
 * sent stays unknown. Each of the three Boolean flags has a localized text getter backed by
 * Android string resources and an English getter. State and power mode are also exported to the
 * event engine under fixed keys, and hasData reports whether any of the seven values is set.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.HashMap;

public class TrailerBoxRefrigeratorData extends AbstractTrailerBoxData {

    /**
     * Used only by getStateStringRepresentationEnglish.
     */
    private static final String OFF = "OFF";
    private static final String ON = "ON";
    private static final long serialVersionUID = -409987552883029185L;
    /**
     * Keys under which state and power mode appear in the event engine values.
     */
    private static final String REFRIGERATOR_STATE = "REFRIGERATOR_STATE";
    private static final String POWER_MODE_ENGINE = "POWER_MODE_ENGINE";
    //Betriebsmodus: true=Dauer- oder Economy-Modus, false=Start-Stop-Modus
    private Boolean operationModeContinuous;
    //Stromversorgung: true=Bord, false=Batterie
    private Boolean powerModeEngineOn;
    //Betriebszustand: true=an, false=aus
    private Boolean state;
    // Betriebsstunden
    private Long operatingHoursComplete;
    /**
     * Stored as Long although the setters take int; the int is widened, so the stored range stays
     * that of int.
     */
    private Long operatingHoursDiesel;
    private Long operatingHoursBattery;
    private Integer alarmCode;

    @Override
    protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues) {
        // String concatenation turns an unset value into the text "null" instead of leaving the
        // key out, so both keys are always present.
        importantValues.put(REFRIGERATOR_STATE, "" + getState());
        importantValues.put(POWER_MODE_ENGINE, "" + getPowerModeEngineOn());
    }

    public Integer getAlarmCode() {
        return alarmCode;
    }

    public String getOperationModeStringRepresentation(Context context) {
        // A null mode yields the shared unknown resource; true maps to the continuous text and
        // false to the start-stop text.
        if (operationModeContinuous == null) {
            return context.getString(R.string.stbox_unkown);
        }
        return operationModeContinuous ? context.getString(R.string.stbox_refrigerator_continuous) : context.getString(R.string.stbox_refrigerator_startstop);
    }

    public String getOperationModeStringRepresentationEnglish() {
        // The possibly null flag is handed to TrailerMessageStringHelper, which produces the
        // English text.
        return TrailerMessageStringHelper.getOperationModeStringRepresentationEnglish(operationModeContinuous);
    }

    public Long getOperatingHoursBattery() {
        return operatingHoursBattery;
    }

    public Long getOperatingHoursComplete() {
        return operatingHoursComplete;
    }

    public Long getOperatingHoursDiesel() {
        return operatingHoursDiesel;
    }

    public Boolean getOperationModeContinuous() {
        return operationModeContinuous;
    }

    public Boolean getPowerModeEngineOn() {
        return powerModeEngineOn;
    }

    public String getPowerModeStringRepresentation(Context context) {
        // Same pattern as the operation mode: null gives unknown, true the engine text, false the
        // battery text.
        if (powerModeEngineOn == null) {
            return context.getString(R.string.stbox_unkown);
        }
        return powerModeEngineOn ? context.getString(R.string.stbox_refrigerator_engine) : context.getString(R.string.stbox_refrigerator_battery);
    }

    public String getPowerModeStringRepresentationEnglish() {
        return TrailerMessageStringHelper.getPowerModeStringRepresentation(powerModeEngineOn);
    }

    public Boolean getState() {
        return state;
    }

    public String getStateStringRepresentation(Context context) {
        if (state == null) {
            return context.getString(R.string.stbox_unkown);
        }
        return state ? context.getString(R.string.stbox_state_on) : context.getString(R.string.stbox_state_off);
    }

    public String getStateStringRepresentationEnglish() {
        // Needs no Context, unlike the localized variant; null gives "unknown", true "ON" and
        // false "OFF".
        if (state == null) {
            return "unknown";
        }
        return state ? ON : OFF;
    }

    public TrailerBoxRefrigeratorData() {
    }

    @Override
    public boolean hasData() {
        // A single set field, for example only an alarm code, is enough to count as data.
        return state != null
                || powerModeEngineOn != null
                || operationModeContinuous != null
                || operatingHoursComplete != null
                || operatingHoursDiesel != null
                || operatingHoursBattery != null
                || alarmCode != null;
    }

    public void setAlarmCode(int alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setOperatingHoursBattery(int operatingHoursBattery) {
        // The int parameter means these setters cannot put a counter back to null.
        this.operatingHoursBattery = (long) operatingHoursBattery;
    }

    public void setOperatingHoursComplete(int operatingHoursComplete) {
        this.operatingHoursComplete = (long) operatingHoursComplete;
    }

    public void setOperatingHoursDiesel(int operatingHoursDiesel) {
        this.operatingHoursDiesel = (long) operatingHoursDiesel;
    }

    public void setOperationModeContinuous(Boolean operationModeContinuous) {
        // Boolean parameters accept null, which resets the flag to unknown.
        this.operationModeContinuous = operationModeContinuous;
    }

    public void setPowerModeEngineOn(Boolean powerModeEngineOn) {
        this.powerModeEngineOn = powerModeEngineOn;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
