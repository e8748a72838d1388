/*
 * Converts the numeric codes and booleans of trailer-box readings into fixed strings: alarm
 * states, digital input levels, power and operation modes, zone modes and zone status. Each method
 * is static and stateless. Values that match no known code become "unknown", and the zone methods
 * also append the raw value.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;

public class TrailerMessageStringHelper
{
	public static final String DIGITAL_INPUT_LOW = "LOW";
	public static final String DIGITAL_INPUT_HIGH = "HIGH";
	public static final String DIGITAL_INPUT_ERROR = "ERROR";
	public static final String DIGITAL_INPUT_NOT_AVAILABLE = "NOT_AVAILABLE";
	
	private static final String NO_ALARM = "No alarm";
	private static final String ALARM = "Alarm";
	private static final String ERROR = "Error";
	private static final String ALARM_NOT_AVAILABLE = "Alarm not available";
	private static final String UNKNOWN = "unknown";
	
	public static final String MODE_OFF = "MODE_OFF";
	public static final String MODE_HEAT = "MODE_HEAT";
	public static final String MODE_COOL = "MODE_COOL";
	public static final String MODE_INACTIVE = "MODE_INACTIVE";
	public static final String MODE_DEFROST = "MODE_DEFROST";
	public static final String MODE_PRE_TRIP = "MODE_PRE_TRIP";
	
	public static final String STATUS_NOT_AVAILABLE = "STATUS_NOT_AVAILABLE";
	public static final String STATUS_AVAILABLE = "STATUS_AVAILABLE";
	public static final String STATUS_ON = "STATUS_ON";
	public static final String STATUS_DEFROST = "STATUS_DEFROST";
	public static final String STATUS_PRE_TRIP = "STATUS_PRE_TRIP";
	
	public static final String POWER_MODE_BATTERY = "Battery";
	public static final String POWER_MODE_ENGINE_ON = "Engine";
	
	public static final String POWER_MODE_CONTINUOUS = "Continuous";
	public static final String POWER_MODE_START_STOP = "Start_Stop";

	public static String getAlarmStringRepresentation(Integer i) 
	{
		// The switch unboxes its argument, so a null Integer throws NullPointerException. Codes
		// other than the four DecodeHelper constants return "unknown".
		switch (i)
		{
			case DecodeHelper.NO_ALARM:
				return NO_ALARM;
			case DecodeHelper.ALARM:
				return ALARM;
			case DecodeHelper.ERROR:
				return ERROR;
			case DecodeHelper.NOT_AVAILABLE:
				return ALARM_NOT_AVAILABLE;
			default:
				return UNKNOWN;
		}
	}
	
	public static String getDigitalInputStringRepresentation(Integer i) 
	{
		// A null argument throws NullPointerException on unboxing. Unmatched codes return
		// "unknown".
		switch (i)
		{
			case DigitalInputData.DIGITAL_INPUT_LOW:
				return DIGITAL_INPUT_LOW;
			case DigitalInputData.DIGITAL_INPUT_HIGH:
				return DIGITAL_INPUT_HIGH;
			case DigitalInputData.DIGITAL_INPUT_ERROR:
				return DIGITAL_INPUT_ERROR;
			case DigitalInputData.DIGITAL_INPUT_NOT_AVAILABLE:
				return DIGITAL_INPUT_NOT_AVAILABLE;
			default:
				return UNKNOWN;
		}
	}
	
	public static String getPowerModeStringRepresentation(Boolean bool)
	{
		// null gives "unknown", true gives "Engine" and false gives "Battery".
		return bool == null ? UNKNOWN : bool ? POWER_MODE_ENGINE_ON : POWER_MODE_BATTERY;
	}
	public static String getOperationModeStringRepresentationEnglish(Boolean bool)
	{
		// null gives "unknown", true gives "Continuous" and false gives "Start_Stop".
		return bool == null ? UNKNOWN : bool ? POWER_MODE_CONTINUOUS : POWER_MODE_START_STOP;
	}
	
	
	public static String getZoneModeStringRepresentation(Integer modeInt) 
	{
		// The null check keeps the switch from unboxing null. Only modes 0 to 5 have names, so 15
		// to 18 and null fall through, for example to "unknown (17)" or "unknown (null)".
		if (modeInt != null)
		{
			switch (modeInt)
			{
				case TrailerBoxZone.MODE_OFF:
					return MODE_OFF;
				case TrailerBoxZone.MODE_COOL:
					return MODE_COOL;
				case TrailerBoxZone.MODE_HEAT:
					return MODE_HEAT;
				case TrailerBoxZone.MODE_INACTIVE:
					return MODE_INACTIVE;
				case TrailerBoxZone.MODE_DEFROST:
					return MODE_DEFROST;
				case TrailerBoxZone.MODE_PRE_TRIP:
					return MODE_PRE_TRIP;
			}
		}
		return UNKNOWN + " ("+modeInt+")";
	}
	
	public static String getZoneStatusStringRepresentation(Integer statusInt) 
	{
		// The checks run from high to low thresholds, so the highest status bit wins: 10 gives
		// STATUS_PRE_TRIP and 3 gives STATUS_ON. 15 and above give "unknown (15)" and so on.
		if (statusInt == null || statusInt >= 15)
		{
			return UNKNOWN + " ("+statusInt+")";
		}
		else if (statusInt >= 8)
		{
			return STATUS_PRE_TRIP;
		}
		else if (statusInt >= 4)
		{
			return STATUS_DEFROST;
		}
		else if (statusInt >= 2)
		{
			return STATUS_ON;
		}
		else if (statusInt >= 1)
		{
			return STATUS_AVAILABLE;
		}
		else if (statusInt == 0)
		{
			return STATUS_NOT_AVAILABLE;
		}

		// Only negative values reach here, for example -1 gives "unknown (-1)".
		return UNKNOWN + " ("+statusInt+")";
	}
}
