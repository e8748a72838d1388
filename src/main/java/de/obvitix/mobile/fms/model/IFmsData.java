/*
 * Exposes one reading of vehicle data: engine and speed values, driver card and tachograph status,
 * axle data, tell-tale states, GPS and connection flags. It declares getters only, so a reading
 * cannot be changed through it.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.fms.ActivityType;

import java.util.Date;

public interface IFmsData
{
	/**
	 * These primitive double getters cannot signal a missing value with null, unlike the boxed
	 * Double and Integer getters further down.
	 */
	double getEngineSpeed();

	double getVehicleSpeed();

	double getAcceleratorPosition();

	double getFuelLevel();

	double getEngineHours();

	double getTotalDistance();

	double getTripDistance();

	double getTotalFuelConsumption();

	boolean isBrakePressed();

	boolean isCruiseControlActive();

	boolean isClutchPressed();

	boolean isPTOPowerTakeoffDeviceActive();

	String getDriver1_ID();

	String getDriver1_Card_Type();
	
	String getDriver1_Card_Country();

	String getDriver2_ID();

	String getDriver2_Card_Type();
	
	String getDriver2_Card_Country();

	/**
	 * Per-axle tire counts and weights come as arrays; the interface does not state their length.
	 */
	int[] getAxleTireCounts();

	double[] getAxleWeights();

	int getEnginePercentLoad();

	int getEngineTemperature();

	double getTCOSpeed();

	int getK_Factor();

	boolean isTCOHandlingCurrentlyHandled();

	int getTCODriver1TimeStatus();

	/**
	 * Presence is a Boolean here and in the card-slot getters, but a primitive boolean in the D8
	 * variants, so only the boxed ones can be null.
	 */
	Boolean isTCODriver1Present();

	ActivityType getTCODriver1WorkStatus();

	int getTCODriver2TimeStatus();

	Boolean isTCODriver2Present();

	ActivityType getTCODriver2WorkStatus();

	boolean isTCODirectionBackwards();

	boolean isTCOMotionDetected();

	boolean isTCOOverspeedDetected();

	boolean isTCOTachographEventCurrentlyActive();

	boolean isTCOTachographPerformanceAbnormal();

	int getD8TCODriver1TimeStatus();

	boolean isD8TCODriver1Present();

	ActivityType getD8TCODriver1WorkStatus();

	int getD8TCODriver2TimeStatus();

	boolean isD8TCODriver2Present();

	ActivityType getD8TCODriver2WorkStatus();

	Date getD8TCOTime();

	String getVehicle_Identifier();
	
	String getVehicle_Registration();
	
	int getServiceBrakeAirPressureCircuit1();

	int getServiceBrakeAirPressureCircuit2();

	int getBrakeCount();

	Integer getServiceDistance();

	boolean isConnected();

	TellTaleState[] getTellTaleStates();

	/**
	 * Each reading carries two separate Date values; the interface does not relate them.
	 */
	Date getDeviceTimeOfDataReceiving();
    Date getTimestampOfFmsData();

	IGPSData getGpsData();

	double getTotalAxelWeight();

	FMSVersion getFMSVersion();

	Double getRetarderSelection();
	
	Double getAftertreatmentDieselExhaustFluidTankLevel();

	int getGrossCombinationVehicleWeight();

	Double getFuelRate();

	Double getFuelEconomy();
	
	int getActualRetarderPercentTorque();
	
	int getActualEnginePercentTorque();
	
	int getObvitixVehicleId();
	
	int getRetarderTorqueMode();

	String getVehicleID();
	
	/**
	 * Connection state is split across several flags for the FMS and tachograph links.
	 */
	boolean isConnectedToFMS();

	boolean isFMSDiagnoseAllowed();

	boolean isFMSRequestAllowed();

	boolean isValueTimeouted();
	
	boolean isConnectedToDTCO();
	
	boolean isConnectedToDTCOViaD8();
	
	Boolean isDriverCardInSlot1();
	
	Boolean isDriverCardInSlot2();
}
