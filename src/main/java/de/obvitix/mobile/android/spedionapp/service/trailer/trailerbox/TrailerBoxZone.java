/*
 * Serializable state of one trailer-box zone: operation mode, status, set point, three
 * temperatures with their alarm codes, an alarm level, the door state, the power mode and a
 * timestamp. Every reading is a boxed type, so null marks a value that was never set. The mode and
 * status constants name the integers kept in operationMode and status, and
 * TrailerMessageStringHelper turns those integers into message strings. TrailerBoxZoneData holds
 * several zones and takes its own timestamp from theirs. Every getter returns the stored field as
 * is, and every setter stores its argument without checking it.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.IBoxAlarmLevel;

import java.io.Serializable;
import java.util.HashMap;

public class TrailerBoxZone implements Serializable
{
	private static final long serialVersionUID = 8364878645682124496L;
	
	/**
	 * Mode values are not contiguous: 0 to 5, then 15, 16, 17 and 18. TrailerMessageStringHelper
	 * names only 0 to 5, so 17 is shown as "unknown (17)".
	 */
	public static final int MODE_OFF = 0;
	public static final int MODE_HEAT = 1;
	public static final int MODE_COOL = 2;
	public static final int MODE_INACTIVE = 3;
	public static final int MODE_DEFROST = 4;
	public static final int MODE_PRE_TRIP = 5;
	public static final int MODE_CUSTOM_1 = 17;
	public static final int MODE_CUSTOM_2 = 18;
	public static final int MODE_UNKNOWN = 15;
	public static final int MODE_NULL = 16;
	
	/**
	 * Status values are powers of two. getZoneStatusStringRepresentation reports the highest one
	 * present, so 6 (ON plus DEFROST) is shown as STATUS_DEFROST.
	 */
	public static final int STATUS_NOT_AVAILABLE = 0;
	public static final int STATUS_AVAILABLE = 1;
	public static final int STATUS_ON = 2;
	public static final int STATUS_DEFROST = 4;
	public static final int STATUS_PRE_TRIP = 8;

	/**
	 * All readings start as null until a setter stores a value, so callers must check for null
	 * before unboxing.
	 */
	private Integer alarmCode;
	
	private Integer alarmEvaporator;
	
	private IBoxAlarmLevel alarmLevel;
	
	private Integer alarmReturn;
	
	private Integer alarmSetPoint;
	
	private Integer alarmSupply;
	
	private Boolean doorStateOpen;
	
	private Integer operationMode;
	
	private Boolean operationModeContinuous;
	
	private Boolean powerModeEngineOn;
	
	private Double setPointTemperature;
	
	private Integer status;
	
	private Double temperatureEvaporator;
	
	private Double temperatureReturn;
	
	private Double temperatureSupply;
	
	private Long timestamp;
	
	/**
	 * This flag is the only field with an initial value (false). The setter accepts null, so the
	 * getter can still return null.
	 */
	private Boolean containsIBoxData = false;
	
	/**
	 * The body is empty, so the map is left unchanged.
	 * TrailerBoxZoneData.addImportantValuesForEventEngine calls this for each non-null zone.
	 */
	public void addImportantValues(HashMap<String, String> importantValues)
	{
		
	}

	public Boolean containsIBoxData()
	{
		return containsIBoxData;
	}

	public Integer getAlarmCode()
	{
		return alarmCode;
	}

	public Integer getAlarmEvaporator()
	{
		return alarmEvaporator;
	}

	public IBoxAlarmLevel getAlarmLevel()
	{
		return alarmLevel;
	}

	public Integer getAlarmReturn()
	{
		return alarmReturn;
	}

	public Integer getAlarmSetPoint()
	{
		return alarmSetPoint;
	}

	public Integer getAlarmSupply()
	{
		return alarmSupply;
	}

	public Boolean getDoorStateOpen()
	{
		return doorStateOpen;
	}

	public Integer getOperationMode()
	{
		return operationMode;
	}

	public Boolean getOperationModeContinuous()
	{
		return operationModeContinuous;
	}

	public Boolean getPowerModeEngineOn()
	{
		return powerModeEngineOn;
	}

	public Double getSetPointTemperature()
	{
		return setPointTemperature;
	}

	public Integer getStatus()
	{
		return status;
	}

	public Double getTemperatureEvaporator()
	{
		return temperatureEvaporator;
	}

	public Double getTemperatureReturn()
	{
		return temperatureReturn;
	}

	public Double getTemperatureSupply()
	{
		return temperatureSupply;
	}

	/**
	 * TrailerBoxZoneData.setZone copies this value into its own timestamp. When that is unset, its
	 * getTimestamp uses the largest of these values.
	 */
	public Long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * Returns true whatever the fields hold, including a zone whose fields are all null.
	 */
	public boolean isValidZone()
	{
		return true;
	}

	public void setAlarmCode(Integer alarmCode)
	{
		this.alarmCode = alarmCode;
	}

	public void setAlarmEvaporator(Integer alarmEvaporator)
	{
		this.alarmEvaporator = alarmEvaporator;
	}

	public void setAlarmLevel(IBoxAlarmLevel alarmLevel)
	{
		this.alarmLevel = alarmLevel;
	}

	public void setAlarmReturn(Integer alarmReturn)
	{
		this.alarmReturn = alarmReturn;
	}

	public void setAlarmSetPoint(Integer alarmSetPoint)
	{
		this.alarmSetPoint = alarmSetPoint;
	}

	public void setAlarmSupply(Integer alarmSupply)
	{
		this.alarmSupply = alarmSupply;
	}

	public void setContainsIBoxData(Boolean containsIntransitData)
	{
		this.containsIBoxData = containsIntransitData;
	}

	public void setDoorStateOpen(Boolean doorStateOpen)
	{
		this.doorStateOpen = doorStateOpen;
	}

	/**
	 * Any integer is accepted. Nothing checks it against the MODE constants.
	 */
	public void setOperationMode(Integer operationMode)
	{
		this.operationMode = operationMode;
	}

	public void setOperationModeContinuous(Boolean operationModeContinuous)
	{
		this.operationModeContinuous = operationModeContinuous;
	}

	public void setPowerModeEngineOn(Boolean powerModeEngineOn)
	{
		this.powerModeEngineOn = powerModeEngineOn;
	}

	public void setSetPointTemperature(Double setPointTemperature)
	{
		this.setPointTemperature = setPointTemperature;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setTemperatureEvaporator(Double temperatureEvaporator)
	{
		this.temperatureEvaporator = temperatureEvaporator;
	}

	public void setTemperatureReturn(Double temperatureReturn)
	{
		this.temperatureReturn = temperatureReturn;
	}

	public void setTemperatureSupply(Double temperatureSupply)
	{
		this.temperatureSupply = temperatureSupply;
	}

	public void setTimestamp(Long timestamp)
	{
		this.timestamp = timestamp;
	}
}
