/*
 * XML-serializable snapshot of one tire's sensor readings, position, state and vehicle, sent to
 * the central office. It is built from a processing state by field-by-field copying. The state
 * code is written and read as a string through a getter and setter pair instead of directly, so
 * unknown codes can be mapped to OTHER rather than failing.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Entspricht einem Reifenstatus für die Kommunikation mit der Zentrale
 */
@Root(strict = false)
public class TireStateForMessaging implements Serializable
{	
	private static final long serialVersionUID = 6943786229076990686L;
	
	@Attribute(name = "axle", required = false)
	public Integer axle;
	
	@Attribute(name = "tire", required = false)
	public Integer tire;
	
	@Attribute(name = "sensorId", required = false)
	public String sensorId;
	
	/**
	 * Temperature and the pressure values are nullable Doubles, so a missing reading is left out
	 * of the XML instead of being written as zero.
	 */
	@Attribute(name = "temp", required = false)
	public Double temperatureInCelsius;
	
	@Attribute(name = "targetPressure", required = false)
	public Double targetPressureInKiloPascal;
	
	@Attribute(name = "pressure", required = false)
	public Double pressureInKiloPascal;
	
	@Attribute(name = "pressureNormalised", required = false)
	public Double pressureNormalisedInKiloPascal;

	// wird über getStateCode/setStateCode serialisiert
	public TireStateCode stateCode;
	
	@Attribute(name = "stateLevel", required = false)
	public TireStateLevel stateLevel;
	
	@Attribute(name = "stateDesc", required = false)
	public String stateDescription;
	
	/**
	 * Leckrate in Pascal pro Sekunde
	 */
	@Attribute(name = "leakRate", required = false)
	public Double leakRateInPascalPerSecond;
	
	@Attribute(name = "timestamp", required = false)
	public UTCISO8601Date timestamp;
	
	@Attribute(name = "vehicleCategory", required = false)
	public Integer vehicleCategory;
	
	@Attribute(name = "vehicleId", required = false)
	public Integer vehicleId;
	
	@Attribute(name = "tag", required = false)
	public String tag;
	
	/**
	 * DefaultConstructor - Instanz beinhaltet nach return noch keine validen Werte
	 */
	public TireStateForMessaging() {

	}
	
	/**
	 * The setter parses with valueOf, so a round trip only works if toString gives the constant's
	 * name. A null code is left out as the attribute is optional.
	 */
	@Attribute(name = "stateCode", required = false)
	public String getStateCode() {
		if(stateCode != null) {
			return stateCode.toString();
		}else {
			return null;
		}
	}
	@Attribute(name = "stateCode", required = false)
	public void setStateCode(String code) {
		// A null string leaves stateCode unchanged. An unknown name, such as one differing only in
		// case because valueOf is exact, is logged and mapped to OTHER instead of rejecting the
		// whole document.
		if(code != null) {
			try {
				this.stateCode = TireStateCode.valueOf(code);
			}catch(Exception e) {
				LogEx.e(e);
				this.stateCode = TireStateCode.OTHER;
			}
		}
	}
	
	/**
	 * Konstruktor zum Erzeugen einer Instanz von 'TireStateForMessaging' ausgehend von dem Processing-Objekt.
	 * @param tireStateForProcessing
	 */
	public TireStateForMessaging(TireStateForProcessing tireStateForProcessing)
	{
		this.axle = tireStateForProcessing.axle;
		this.tire = tireStateForProcessing.tire;
		this.sensorId = tireStateForProcessing.sensorId;
		this.temperatureInCelsius = tireStateForProcessing.temperatureInCelsius;
		this.targetPressureInKiloPascal = tireStateForProcessing.targetPressureInKiloPascal;
		// Both pressures come from getters rather than fields, so any derivation those getters do
		// is applied when the snapshot is taken.
		this.pressureInKiloPascal = tireStateForProcessing.getPressureInKiloPascal();
		this.pressureNormalisedInKiloPascal = tireStateForProcessing.getPressureNormalisedInKiloPascal();
		this.stateCode = tireStateForProcessing.stateCode;
		this.stateLevel = tireStateForProcessing.stateLevel;
		this.stateDescription = tireStateForProcessing.stateDescription;
		this.leakRateInPascalPerSecond = tireStateForProcessing.leakRateInPascalPerSecond;
		// Wrapped in a new UTCISO8601Date only when present, so a missing timestamp stays null and
		// is left out.
		this.timestamp = (tireStateForProcessing.timestamp != null) ? new UTCISO8601Date(tireStateForProcessing.timestamp) : null;
		this.vehicleCategory = tireStateForProcessing.vehicleCategory;
		this.vehicleId = tireStateForProcessing.vehicleId;
		this.tag = tireStateForProcessing.tag;
	}
}
