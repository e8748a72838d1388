/*
 * Describes one eco evaluation record: customer, driver and vehicle identifiers, the start and end
 * of the period, and many measured durations, distances, counts and fuel amounts, mostly as getter
 * and setter pairs. Because it extends IEcoClusterCalculator, the same object also yields the
 * ranking figures, averages and totals. Values use boxed types such as Integer, Double, Duration
 * and Date, so null can be passed and returned. A few members have no setter here: the
 * best-FMS-version getters and the string forms of start and end time. The demo flag can only be
 * switched on.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.ArrayList;
import java.util.Date;

/**
 * Inherits IEcoClusterCalculator and through it Serializable, so every implementation must be
 * serializable, and setEcoCluster and setPersistencer belong to the cluster's own contract.
 */
public interface IEcoCluster extends IEcoClusterCalculator
{
	/**
	 * Returns a clone typed as IEcoCluster; how deep the copy goes is left to the implementation,
	 * so do not assume nested Date or Duration values are independent of the original.
	 */
	IEcoCluster getClonedCluster();
	
	/*
	 * Customer
	 */
	Integer getCustomerID();
	/**
	 * Customer and vehicle IDs are Integer, not int, so null is a legal value through this
	 * interface.
	 */
	void setCustomerID(Integer customerID);
	/*
	 * Driver
	 */
	// Fahrerkarte
	String getDriverCardNumber();
	/**
	 * The card number is a free String; this interface applies no format or length rule to it.
	 */
	void setDriverCardNumber(String driverCardNumber);
	
	/**
	 * Driver and vehicle each carry a PIN as a String next to their identifier.
	 */
	String getDriverPIN();
	void setDriverPIN(String driverPIN);
	
	/*
	 * Vehicle
	 */
	Integer getVehicleID();
	void setVehicleID(Integer vehicleID);
	
	String getVehiclePIN();
	void setVehiclePIN(String vehiclePIN);
	
	/*
	 * Time
	 */
	// Startzeit
	Date getStartTime();
	void setStartTime(Date startTime);
	
	/**
	 * Text form of the start time; it has no setter, and its format is not fixed by this
	 * interface.
	 */
	String getStartTimeAsString();
	/**
	 * A second start timestamp kept apart from getStartTime; the setter's parameter is named
	 * startTime but it writes the device time, and the end pair below follows the same pattern.
	 */
	Date getStartDeviceTime();
	void setStartDeviceTime(Date startTime);
	
	// Endzeit
	Date getEndTime();
	void setEndTime(Date endTime);
	
	String getEndTimeAsString();
	Date getEndDeviceTime();
	void setEndDeviceTime(Date endTime);
	
	// Startkilometerstand
	Double getStartOdometer();
	/**
	 * Odometer readings are stored as given; nothing here ties getDistance to the difference of
	 * end and start odometer, so keeping them consistent is up to the code that sets them.
	 */
	void setStartOdometer(Double startOdometerReading);
	
	// Endkilometerstand
	Double getEndOdometer();
	void setEndOdometer(Double endOdometerReading);
	
	// Distanz
	Double getDistance();
	void setDistance(Double distance);
	
	// Fahrzeit
	Duration getDrivingTime();
	/**
	 * Driving time is a Duration, as is every time span in this interface; points in time use
	 * Date.
	 */
	void setDrivingTime(Duration drivingTime);
	
	/*
	 * Eco metrics
	 */
	Duration getDurationInSpeedLimit();
	/**
	 * Speed-limit figures come as Duration and Double pairs, time spent and distance covered; the
	 * extreme-speed and engine-speed variants below repeat this pattern.
	 */
	void setDurationInSpeedLimit(
			Duration vehicleSpeedLimitDuration);
	
	Double getDistanceInSpeedLimit();
	void setDistanceInSpeedLimit(
			Double vehicleSpeedLimitDistance);
	
	Duration getDurationInEngineSpeedLimit();
	void setDurationInEngineSpeedLimit(
			Duration engineSpeedLimitDuration);
	
	Double getDistanceInEngineSpeedLimit();
	void setDistanceInEngineSpeedLimit(Double engineSpeedLimitDistance);
	
	Duration getDurationInOptimalEngineSpeed();
	void setDurationInOptimalEngineSpeed(
			Duration optimalEngineSpeedDriveTime);
	
	Duration getDurationInExtremeSpeedLimit();
	void setDurationInExtremeSpeedLimit(
			Duration extremeSpeedLimitDriveTime);
	
	Double getDistanceInExtremeHighVehicleSpeed();
	void setDistanceInExtremeHighVehicleSpeed(
			Double distanceInExtremeHighVehicleSpeed);
	
	Duration getDurationInExtremeEngineSpeedLimit();
	void setDurationInExtremeEngineSpeedLimit(
			Duration extremeEngineSpeedLimitDriveTime);
	
	Double getDistanceInExtremeHighEngineSpeed();
	void setDistanceInExtremeHighEngineSpeed(
			Double distanceInExtremeHighEngineSpeed);
	
	/**
	 * Two separate stop counters are kept; the interface does not relate getNullStopCount to
	 * getStopCount.
	 */
	Integer getStopCount();
	void setStopCount(Integer stopCount);
	
	Integer getNullStopCount();
	void setNullStopCount(Integer nullStopCount);
	
	/** In Liter */
	Double getStartTotalFuel();
	void setStartTotalFuel(Double startTotalFuel);
	
	/** In Liter */
	Double getEndTotalFuel();
	void setEndTotalFuel(Double endTotalFuel);
	
	/** In liter */
	Double getRefuelDiesel();
	void setRefuelDiesel(Double refuelDiesel);
	
	/** In liter */
	Double getRefuelAdBlue();
	void setRefuelAdBlue(Double refuelAdBlue);
	
	Integer getMaxEngineSpeed();
	void setMaxEngineSpeed(Integer maxEngineSpeed);
	
	/**
	 * The counter is a Long while getAverageEngineSpeed is an Integer; the interface keeps both
	 * and computes neither from the other.
	 */
	Long getAverageEngineSpeedCounter();
	void setAverageEngineSpeedCounter(Long averageSpeedCounter);
	
	Integer getAverageEngineSpeed();
	void setAverageEngineSpeed(Integer averageEngineSpeed);
	
	Duration getEngineRuntime();
	void setEngineRuntime(Duration engineRuntime);
	
	/**
	 * The end-hours pair is spelled Enginge, so there is no getEndEngineHours; match these names
	 * exactly when implementing or calling.
	 */
	Double getStartEngineHours();
	void setStartEngineHours(Double startEngingeHours);
	
	Double getEndEngingeHours();
	void setEndEngingeHours(Double endEngingeHours);
	
	Double getStartFuelLevel();
	void setStartFuelLevel(Double startFuelLevel);
	
	Double getEndFuelLevel();
	void setEndFuelLevel(Double endFuelLevel);
	
	/**
	 * Axle weights are addressed by an int index; the valid range, and what an out-of-range index
	 * returns, are not defined here.
	 */
	Double getAverageAxelWeight(int axelIndex);
	void setAverageAxelWeight(int axelIndex, Double averageAxelWeight);

	// Leerlaufzeit
	Duration getEngineRuntimeAtStanding();
	void setEngineRuntimeAtStanding(Duration engineDuration);
	Duration getEngineRuntimeAtStandingWithHighEngineSpeed();
	void setEngineRuntimeAtStandingWithHighEngineSpeed(Duration engineDuration);
	Double getFuelConsumptionAtStanding();
	void setFuelConsumptionAtStanding(Double fuelConsumption);
	Double getFuelConsumptionAtStandingWithHighEngineSpeed();
	void setFuelConsumptionAtStandingWithHighEngineSpeed(Double fuelConsumption);
	
	/**
	 * Runtime is named WithPTO while the fuel value just below is WithoutPto, so the two are not a
	 * matching pair.
	 */
	Duration getEngineRuntimeAtStandingWithPTO();
	void setEngineRuntimeAtStandingWithPTO(Duration engineDuration);
	Double getFuelConsumptionAtStandingWithoutPto();
	void setFuelConsumptionAtStandingWithoutPto(Double fuelConsumption);
	
	Duration getImprovedPreventiveDrivingTotalTime();
	void setImprovedPreventiveDrivingTotalTime(Duration improvedPreventiveDrivingTotalTime);
	
	Duration getImprovedPreventiveDrivingBreakingTime();
	void setImprovedPreventiveDrivingBreakingTime(Duration improvedPreventiveDrivingBreakingTime);
	
	Duration getPreventiveDrivingTotalTime();
	void setPreventiveDrivingTotalTime(Duration preventiveDrivingTotalTime);
	
	Duration getPreventiveDrivingBreakingTime();
	void setPreventiveDrivingBreakingTime(Duration preventiveDrivingBreakingTime);
	
	/**
	 * Driving time and distance are each split three ways: without, with and over the recommended
	 * cruise control speed.
	 */
	Duration getDrivingTimeWithoutRecommendedCruiseControlSpeed();
	void setDrivingTimeWithoutRecommendedCruiseControlSpeed(
			Duration drivingTimeWithoutRecommendedCruiseControlSpeed);
	
	Duration getDrivingTimeWithRecommendedCruiseControlSpeed();
	void setDrivingTimeWithRecommendedCruiseControlSpeed(
			Duration drivingTimeWithRecommendedCruiseControlSpeed);
	
	Duration getDrivingTimeOverRecommendedCruiseControlSpeed();
	void setDrivingTimeOverRecommendedCruiseControlSpeed(
			Duration drivingTimeOverRecommendedCruiseControlSpeed);
	
	Double getDistanceWithoutRecommendedCruiseControlSpeed();
	void setDistanceWithoutRecommendedCruiseControlSpeed(
			Double distanceWithoutRecommendedCruiseControlSpeed);
	
	Double getDistanceWithRecommendedCruiseControlSpeed();
	void setDistanceWithRecommendedCruiseControlSpeed(
			Double distanceWithRecommendedCruiseControlSpeed);
	
	Double getDistanceOverRecommendedCruiseControlSpeed();
	void setDistanceOverRecommendedCruiseControlSpeed(
			Double distanceOverRecommendedCruiseControlSpeed);
	
	/**
	 * Parameter names in this group start with a capital letter; this has no effect on callers.
	 */
	Duration getDrivingTimeWithoutCruiseControl();
	void setDrivingTimeWithoutCruiseControl(
			Duration DrivingTimeWithoutCruiseControl);
	
	Duration getDrivingTimeWithCruiseControl();
	void setDrivingTimeWithCruiseControl(Duration DrivingTimeWithCruiseControl);
	
	Duration getDrivingTimeWithPTO();
	void setDrivingTimeWithPTO(Duration DrivingTimeWithPTO);
	
	Double getDistanceWithoutCruiseControl();
	void setDistanceWithoutCruiseControl(Double distanceWithoutCruiseControl);
	
	Double getDistanceWithCruiseControl();
	void setDistanceWithCruiseControl(Double distanceWithCruiseControl);
	
	Double getFuelConsumptionWithoutCruiseControl();
	void setFuelConsumptionWithoutCruiseControl(Double fuelConsumptionWithoutCruiseControl);
	
	Double getFuelConsumptionWithCruiseControl();
	void setFuelConsumptionWithCruiseControl(Double fuelConsumptionWithCruiseControl);
	
	Double getFuelConsumptionWithPto();
	void setFuelConsumptionWithPto(Double fuelConsumptionWithPto);

	Duration getEngineRuntimeWithCruiseControl();
	void setEngineRuntimeWithCruiseControl(Duration engineRuntimeWithCruiseControl);
	
	Double getDistanceInCoastingMode();
	void setDistanceInCoastingMode(Double distanceInCoastingMode);

	Duration getDurationInCoastingMode();
	void setDurationInCoastingMode(Duration durationInCoastingMode);

	/**
	 * The Fms2 members have their own setters next to the plain ones, so callers set each source
	 * separately.
	 */
	Duration getDurationInEngineSpeedLimitFms2();
	void setDurationInEngineSpeedLimitFms2(Duration durationInEngineSpeedLimitFms2);

	Duration getDurationInSpeedLimitFms2();
	void setDurationInSpeedLimitFms2(Duration durationInSpeedLimitFms2);
	
	Duration getDurationInCoastingModeFms2();
	void setDurationInCoastingModeFms2(Duration durationInCoastingModeFms2);

	/**
	 * The IncludeCruiseControl variants are a separate time and distance pair from the plain Fms2
	 * coasting values.
	 */
	Duration getDurationInCoastingModeFms2IncludeCruiseControl();
	void setDurationInCoastingModeFms2IncludeCruiseControl(Duration durationInCoastingModeFms2IncludeCruiseControl);

	Double getDistanceInEngineSpeedLimitFms2();
	void setDistanceInEngineSpeedLimitFms2(Double distanceInEngineSpeedLimitFms2);

	Double getDistanceInSpeedLimitFms2();
	void setDistanceInSpeedLimitFms2(Double distanceInSpeedLimitFms2);
	
	Double getDistanceInCoastingModeFms2();
	void setDistanceInCoastingModeFms2(Double distanceInCoastingModeFms2);

	Double getDistanceInCoastingModeFms2IncludeCruiseControl();
	void setDistanceInCoastingModeFms2IncludeCruiseControl(Double distanceInCoastingModeFms2IncludeCruiseControl);
	
	/**
	 * duration in vehicle speed limit best version compatibly with fms1, fms2, etc.
	 */
	Duration getDurationInSpeedLimitBestFmsVersion();
	/**
	 * duration in engine speed limit best version compatibly with fms1, fms2, etc.
	 */
	Duration getDurationInEngineSpeedLimitBestFmsVersion();
	/**
	 * distance in coasting mode best version compatibly with fms1, fms2, etc.
	 */
	Double getDistanceInCoastingModeBestFmsVersion();
	
	/**
	 * setIsDemoMode takes no argument, so through this interface the flag can be switched on but
	 * never cleared.
	 */
	boolean isDemoMode();
	void setIsDemoMode();

	/**
	 * Grouped values are carried as opaque strings; their layout is not defined here.
	 */
	String getGroupedVehicleSpeed();
	void setGroupedVehicleSpeed(String groupedVehicleSpeed);

	String getGroupedEngineSpeed();
	void setGroupedEngineSpeed(String groupedEngineSpeed);
	
	String getGroupedAcceleration();
	void setGroupedAcceleration(String groupedAcceleration);
	
	String getGroupedAcceleratorPedalPosition();
	void setGroupedAcceleratorPedalPosition(String groupedAcceleratorPedalPosition);
	
	Duration getKickdownTime();
	void setKickdownTime(Duration kickdownTime);
	
	Double getDistanceRetarderActivatedByDriver();
	void setDistanceRetarderActivatedByDriver(Double distanceRetarderActivatedByDriver);
	
	Duration getDurationRetarderActivatedByDriver();
	void setDurationRetarderActivatedByDriver(Duration durationRetarderActivatedByDriver);
	
	String getGroupedRetarderMode();
	void setGroupedRetarderMode(String groupedRetarderMode);
	
	String getGroupedRetarderSelection();
	void setGroupedRetarderSelection(String groupedRetarderSelection);
	
	Double getUpAltitudeDifference();
	void setUpAltitudeDifference(Double upAltitudeDifference);
	
	Double getDownAltitudeDifference();
	void setDownAltitudeDifference(Double downAltitudeDifference);
	
	Double getBrakeDistance();
	void setBrakeDistance(Double brakeDistance);
	
	/**
	 * Start and end position are four separate Double values rather than an ILocation.
	 */
	Double getStartLatitude();
	void setStartLatitude(Double startLatitude);
	
	Double getStartLongitude();
	void setStartLongitude(Double startLongitude);
	
	Double getEndLatitude();
	void setEndLatitude(Double endLatitude);
	
	Double getEndLongitude();
	void setEndLongitude(Double endLongitude);
	
	Duration getDurationWithHeavyBreaking();
	void setDurationWithHeavyBreaking(Duration durationWithHeavyBreaking);
	
	Duration getBrakeDuration();
	void setBrakeDuration(Duration brakeDuration);
	
	FMSVersion getFmsVersion();
	void setFmsVersion(FMSVersion fmsVersion);
	
	Duration getEngineRuntimeWithAuxiliaryDriveSystem();
	void setEngineRuntimeWithAuxiliaryDriveSystem(
			Duration engineRuntimeWithAuxiliaryDriveSystem);
	
	/**
	 * The brake, heavy brake, clutch and clutch-with-load counts are boxed Integers, each set
	 * independently.
	 */
	Integer getBrakeCount();
	void setBrakeCount(Integer brakeCount);
	
	Integer getHeavyBrakeCount();
	void setHeavyBrakeCount(Integer heavyBrakeCount);
	
	Integer getClutchCount();
	void setClutchCount(Integer clutchCount);
	
	Integer getClutchWithLoadCount();
	void setClutchWithLoadCount(Integer clutchWithLoadCount);
	
	/**
	 * Takes an ArrayList of entries, which IEcoClusterFactory.createTellTaleStateDurationsEntry
	 * creates; this interface offers no getter for them.
	 */
	void setTellTaleStateEntrys(ArrayList<ITellTaleStateDurationsEntry> info);

	/**
	 * The parameter name says hex string, but the type is a plain String, and the getter returns
	 * it as a String.
	 */
	void setEcoProtocolVersion(String protocolVersionAsHexString);
	String getEcoProtocolVersion();
}
