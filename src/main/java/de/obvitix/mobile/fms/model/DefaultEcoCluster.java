/*
 * Holds one eco-driving cluster of a vehicle's FMS data as public fields with matching getters and
 * setters. The derived figures (averages, tendencies, ranking percentages, durations and totals)
 * are handed to an IEcoClusterCalculator created in the constructor. That calculator starts bound
 * to this instance and a persistencer. setEcoCluster and refreshCalculator rebind it to another
 * cluster, and setPersistencer swaps its persistencer, so the derived getters read whatever the
 * calculator is bound to at call time. The methods with logic of their own pick the Fms2 or plain
 * variant of a value by fmsVersion, format the start and end times, map axle numbers 1 to 5 onto
 * five fields, and build shallow clones that each get a fresh calculator.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements Cloneable so that super.clone in clone does not throw CloneNotSupportedException, and
 * Serializable so a whole cluster, calculator included, can be written with Java serialization.
 * Each public field can be read and written directly as well as through its accessor, and no
 * accessor here validates or copies what it is given.
 */
public class DefaultEcoCluster implements Serializable, IAggregatedEcoFmsCluster, Cloneable {

  /**
   * Pinned so that clusters written earlier still deserialize after compatible edits to the class;
   * changing it makes ObjectInputStream reject previously written clusters with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 6984738082428222078L;

  /**
   * Not transient, so serialization writes the calculator too, and its runtime class must be
   * serializable or writeObject throws NotSerializableException. Only clone replaces it;
   * setPersistencer and setEcoCluster rebind state inside this calculator.
   */
  private IEcoClusterCalculator ecoClusterCalculator;

  /**
   * Boxed, so they stay null until set, and getCustomerID and getVehicleID hand back null in that
   * case.
   */
  public Integer customerID;
  public Integer vehicleID;

  /**
   * Stored and returned exactly as given; nothing in this class checks their format or length.
   */
  public String driverCardNumber;
  public String driverPIN;
  public String vehiclePIN;
  public String ecoProtocolVersion;
  /**
   * Must be set before any of the three *BestFmsVersion getters runs, because each calls
   * isAtLeastVersion on it without a null check, so a null here makes those getters throw
   * NullPointerException.
   */
  public FMSVersion fmsVersion;

  /**
   * Two time pairs are kept: startTime and endTime feed getStartTimeAsString and
   * getEndTimeAsString, while the device times are only stored and returned by their own
   * accessors.
   */
  public Date startDeviceTime;
  public Date endDeviceTime;
  public Date startTime;
  public Date endTime;

  /**
   * Boxed, so null until set; nullStopCount further down is a separate counter with its own
   * accessors, and setting one leaves the other unchanged.
   */
  public Integer stopCount;
  public Double distance;
  /**
   * Coasting has three distance and duration pairs: the IncludeCruiseControl pair, the Fms2 pair
   * and the plain pair below. getDistanceInCoastingModeBestFmsVersion chooses only between the
   * Fms2 and plain distances, so the IncludeCruiseControl pair is reached through its own
   * accessors alone.
   */
  public Double distanceInCoastingModeFms2IncludeCruiseControl;
  public Duration durationInCoastingModeFms2IncludeCruiseControl;

  public Double distanceInCoastingModeFms2;
  public Duration durationInCoastingModeFms2;

  public Double distanceInCoastingMode;
  public Duration durationInCoastingMode;

  /**
   * getDurationInSpeedLimitBestFmsVersion picks durationInSpeedLimitFms2 or durationInSpeedLimit
   * by fmsVersion; the two distances have no such selector here and are read through their own
   * getters.
   */
  public Double distanceInSpeedLimit;
  public Duration durationInSpeedLimit;

  public Double distanceInSpeedLimitFms2;
  public Duration durationInSpeedLimitFms2;

  /**
   * Same split as the speed-limit pairs: getDurationInEngineSpeedLimitBestFmsVersion chooses
   * between the two durations, while both distances are read directly.
   */
  public Double distanceInEngineSpeedLimit;
  public Duration durationInEngineSpeedLimit;

  public Double distanceInEngineSpeedLimitFms2;
  public Duration durationInEngineSpeedLimitFms2;

  /**
   * Kept as opaque strings and passed through unchanged. groupedRetarderUsage is read and written
   * through getGroupedRetarderSelection and setGroupedRetarderSelection, so a search for a
   * RetarderUsage accessor finds nothing.
   */
  public String groupedVehicleSpeed;
  public String groupedEngineSpeed;
  public String groupedAcceleration;
  public String groupedAcceleratorPedalPosition;
  public String groupedRetarderMode;
  public String groupedRetarderUsage;

  /**
   * Stored as given; getTotalFuelConsumption and the average fuel getters are answered by the
   * calculator, not computed from these fields anywhere in this class.
   */
  public Double startTotalFuel;
  public Double endTotalFuel;
  public Double refuelDiesel;
  public Double refuelAdBlue;

  public Duration durationInExtremeSpeedLimit;
  public Duration drivingTime;
  public Duration drivingTimeWithoutCruiseControl;
  public Duration durationInExtremeEngineSpeedLimit;

  public Double distanceInExtremeHighVehicleSpeed;
  public Double distanceInExtremeHighEngineSpeed;
  public Duration durationInOptimalEngineSpeed;

  public Double distanceRetarderActivatedByDriver;
  public Duration durationRetarderActivatedByDriver;

  /**
   * Stored for the plain and the improved preventive-driving variants; this class computes no
   * percentage from them itself, since both preventive percentage getters delegate to the
   * calculator.
   */
  public Duration improvedPreventiveDrivingTotalTime;

  public Duration improvedPreventiveDrivingBreakingTime;

  public Duration preventiveDrivingTotalTime;

  public Duration preventiveDrivingBreakingTime;

  public Duration kickdownTime;

  public Double fuelConsumptionWithoutCruiseControl;

  /**
   * A primitive int, unlike the boxed counters around it, so it starts at 0 instead of null;
   * getHeavyBrakeCount boxes it and setHeavyBrakeCount unboxes its argument.
   */
  public int heavyBrakeCount;

  /**
   * Stored as a pair and returned as set; this class neither averages nor increments them, so
   * keeping the average and its counter consistent is left to whoever sets them.
   */
  public Integer averageEngineSpeed;
  public Long averageEngineSpeedCounter;
  public Integer maxEngineSpeed;

  /**
   * Stored as given; getAverageFuelConsumptionWithoutPTO is answered by the calculator rather than
   * from these fields here.
   */
  public Duration drivingTimeWithPTO;
  public Double fuelConsumptionWithPto;

  public Double distanceWithoutCruiseControl;
  public Duration drivingTimeWithCruiseControl;

  /**
   * Start and end snapshots of position, odometer, fuel level and engine hours, stored side by
   * side; this class derives nothing from the differences between them.
   */
  public Double startLatitude;
  public Double startLongitude;
  public Double endLatitude;
  public Double endLongitude;
  public Double startOdometer;
  public Double endOdometer;
  public Double startFuelLevel;
  public Double endFuelLevel;
  public Double startEngineHours;
  /**
   * Read and written through getEndEngingeHours and setEndEngingeHours, which carry the same
   * spelling as the field.
   */
  public Double endEngingeHours;

  /**
   * Besides direct field access, these five are reached by number through getAverageAxelWeight and
   * setAverageAxelWeight, where axle 1 maps to averageWeightAxle1 and so on up to 5.
   */
  public Double averageWeightAxle1;
  public Double averageWeightAxle2;
  public Double averageWeightAxle3;
  public Double averageWeightAxle4;
  public Double averageWeightAxle5;

  /**
   * heavyBreakingDuration is exposed as getDurationWithHeavyBreaking and
   * setDurationWithHeavyBreaking rather than under its own name, and it is independent of the
   * heavyBrakeCount field above.
   */
  public Integer brakeCount;
  public Double brakeDistance;
  public Duration brakeDuration;
  public Duration heavyBreakingDuration;
  public Integer clutchCount;
  public Integer clutchWithLoadCount;
  public Double distanceWithCruiseControl;

  public Double downAltitudeDifference;
  public Double upAltitudeDifference;

  public Double fuelConsumptionAtStanding;
  public Double fuelConsumptionAtStandingWithoutPto;
  public Double fuelConsumptionAtStandingWithHighEngineSpeed;
  /**
   * Exposed through getEngineRuntimeWithCruiseControl and setEngineRuntimeWithCruiseControl, whose
   * spelling differs from this field's.
   */
  public Duration engineRuntimeWithCruseControl;
  public Duration engineRuntime;
  public Duration engineRuntimeAtStanding;
  public Duration engineRuntimeAtStandingWithPTO;
  public Duration engineRuntimeAtStandingWithHighEngineSpeed;
  public Double fuelConsumptionWithCruiseControl;
  public Duration engineRuntimeWithAuxiliaryDriveSystem;
  public Integer nullStopCount;
  public Double distanceWithRecommendedCruiseControlSpeed;
  public Duration drivingTimeWithRecommendedCruiseControlSpeed;
  public Double distanceWithoutRecommendedCruiseControlSpeed;
  /**
   * Exposed through getDrivingTimeWithoutRecommendedCruiseControlSpeed and
   * setDrivingTimeWithoutRecommendedCruiseControlSpeed, whose names differ from this field's, so a
   * search for the accessor name does not find the field.
   */
  public Duration divingTimeWithoutRecommendedCruiseControlSpeed;
  public Double distanceOverRecommendedCruiseControlSpeed;
  public Duration drivingTimeOverRecommendedCruiseControlSpeed;

  /**
   * Starts false. setIsDemoMode turns it on and no method here turns it off again, and clone
   * copies its current value into the copy.
   */
  private boolean demoMode = false;

  /**
   * The calculator receives this instance while the constructor is still running, after field
   * initializers such as demoMode = false have run, so every constructed cluster starts with a
   * calculator bound to itself.
   */
  public DefaultEcoCluster(IExtendedPersistencer persistencer) {
    ecoClusterCalculator = new EcoClusterCalculator(this, persistencer);
  }

  /**
   * Object.clone makes a shallow copy, given its own calculator bound to the copy with the same
   * persistencer. The Date and Duration objects are shared, not duplicated, so changing one
   * through either copy shows in both.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Object.clone copies every field, including the ecoClusterCalculator reference, so at this
    // point the copy still shares the original's calculator, which reads the original's fields.
    DefaultEcoCluster clone = (DefaultEcoCluster) super.clone();
    // Replacing that reference gives the copy a calculator bound to itself, so its derived values
    // follow its own fields. The cast relies on the calculator being an EcoClusterCalculator,
    // which holds because only the constructor and this method assign the field and both create
    // one.
    clone.ecoClusterCalculator = new EcoClusterCalculator(clone,
        ((EcoClusterCalculator) ecoClusterCalculator).getPersistencer());
    return clone;
  }

  /**
   * Like the other delegating getters, the result depends on whichever cluster the calculator was
   * last bound to through the constructor, clone, setEcoCluster or refreshCalculator, not
   * necessarily on this instance's fields.
   */
  @Override
  public Double getAverageFuelConsumption() {
    return ecoClusterCalculator.getAverageFuelConsumption();
  }

  /**
   * The previous average is passed straight through; how the tendency is formed from it is up to
   * the calculator, and this method adds no null handling of its own.
   */
  @Override
  public Double getAverageFuelConsumptionTendence(final Double previousAverageFuelConsumption) {
    return ecoClusterCalculator.getAverageFuelConsumptionTendence(previousAverageFuelConsumption);
  }

  @Override
  public Double getAverageFuelConsumptionWithoutPTO() {
    return ecoClusterCalculator.getAverageFuelConsumptionWithoutPTO();
  }

  @Override
  public Double getAverageSpeed() {
    return ecoClusterCalculator.getAverageSpeed();
  }

  /**
   * Same pattern as getAverageFuelConsumptionTendence: the prior-period speed goes to the
   * calculator unchanged.
   */
  @Override
  public Double getAverageSpeedTendence(final Double averageSpeedPreviousMonth) {
    return ecoClusterCalculator.getAverageSpeedTendence(averageSpeedPreviousMonth);
  }

  @Override
  public Double getAverageSpeedWithCC() {
    return ecoClusterCalculator.getAverageSpeedWithCC();
  }

  /**
   * Every RankingData returned by this class comes from the calculator; this class never
   * constructs a RankingData itself.
   */
  @Override
  public RankingData getAvoidableStopsPercentage() {
    return ecoClusterCalculator.getAvoidableStopsPercentage();
  }

  @Override
  public RankingData getBreakingDistancePercentage() {
    return ecoClusterCalculator.getBreakingDistancePercentage();
  }

  /**
   * The result is an IEcoCluster view of the same shallow copy that getClonedAggregatedCluster returns,
   * and it can be null.
   */
  @Override
  public IEcoCluster getClonedCluster() {
    return getClonedAggregatedCluster();
  }

  @Override
  public RankingData getCoastingModePercentage() {
    return ecoClusterCalculator.getCoastingModePercentage();
  }

  @Override
  public RankingData getCruiseControlUsagePercentage() {
    return ecoClusterCalculator.getCruiseControlUsagePercentage();
  }

  /**
   * Example: with fmsVersion at FMS2 or later the value of distanceInCoastingModeFms2 is returned,
   * otherwise distanceInCoastingMode. Either may be null if its setter was never called.
   */
  @Override
  public Double getDistanceInCoastingModeBestFmsVersion() {
    if (fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
      return getDistanceInCoastingModeFms2();
    } else {
      return getDistanceInCoastingMode();
    }
  }

  @Override
  public RankingData getDrivingInEngineSpeedLimitPercentage() {
    return ecoClusterCalculator.getDrivingInEngineSpeedLimitPercentage();
  }

  @Override
  public RankingData getDrivingInSpeedLimitPercentage() {
    return ecoClusterCalculator.getDrivingInSpeedLimitPercentage();
  }

  /**
   * getDuration and getStandingTime come from the calculator, not from startTime and endTime
   * directly, so setting those fields changes these results only through whatever the calculator
   * reads.
   */
  @Override
  public Duration getDuration() {
    return ecoClusterCalculator.getDuration();
  }

  /**
   * Same selection rule as the coasting distance: FMS2 or later returns
   * durationInEngineSpeedLimitFms2, and anything earlier returns durationInEngineSpeedLimit.
   */
  @Override
  public Duration getDurationInEngineSpeedLimitBestFmsVersion() {
    if (fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
      return getDurationInEngineSpeedLimitFms2();
    } else {
      return getDurationInEngineSpeedLimit();
    }
  }

  /**
   * Example: a cluster whose fmsVersion is below FMS2 returns durationInSpeedLimit even when
   * durationInSpeedLimitFms2 has been set.
   */
  @Override
  public Duration getDurationInSpeedLimitBestFmsVersion() {
    if (fmsVersion.isAtLeastVersion(FMSVersion.FMS2)) {
      return getDurationInSpeedLimitFms2();
    } else {
      return getDurationInSpeedLimit();
    }
  }

  @Override
  public RankingData getEcoDrivingRanking() {
    return ecoClusterCalculator.getEcoDrivingRanking();
  }

  @Override
  public String getEndTimeAsString() {
    // An unset endTime does not yield null; the string comes from
    // DateUtilities.getActDateTimeString instead, so a caller cannot tell from the text alone
    // whether endTime was set.
    if (endTime != null) {
      return DateUtilities.toString(endTime);
    } else {
      return DateUtilities.getActDateTimeString();
    }
  }

  @Override
  public RankingData getEngineRuntimeAtStandingPercentage() {
    return ecoClusterCalculator.getEngineRuntimeAtStandingPercentage();
  }

  /**
   * Boxing the int field means this getter returns 0 rather than null when no heavy brake count
   * was set.
   */
  @Override
  public Integer getHeavyBrakeCount() {
    return this.heavyBrakeCount;
  }

  @Override
  public RankingData getHeavyBrakingPercentage() {
    return ecoClusterCalculator.getHeavyBrakingPercentage();
  }

  @Override
  public RankingData getImprovedPreventiveDrivingPercentage() {
    return ecoClusterCalculator.getImprovedPreventiveDrivingPercentage();
  }

  @Override
  public RankingData getPreventiveDrivingPercentage() {
    return ecoClusterCalculator.getPreventiveDrivingPercentage();
  }

  @Override
  public Duration getStandingTime() {
    return ecoClusterCalculator.getStandingTime();
  }

  @Override
  public String getStartTimeAsString() {
    // Mirrors getEndTimeAsString: a set startTime is formatted by DateUtilities.toString, and an
    // unset one falls back to DateUtilities.getActDateTimeString.
    if (startTime != null) {
      return DateUtilities.toString(startTime);
    } else {
      return DateUtilities.getActDateTimeString();
    }
  }

  /**
   * Delegated like the fuel total below; the distance field is separate, read through getDistance,
   * and not consulted by this method itself.
   */
  @Override
  public Double getTotalDistance() {
    return ecoClusterCalculator.getTotalDistance();
  }

  @Override
  public Double getTotalFuelConsumption() {
    return ecoClusterCalculator.getTotalFuelConsumption();
  }

  /**
   * Does exactly what setEcoCluster does.
   */
  @Override
  public void refreshCalculator(IEcoCluster ecoCluster) {
    // Unlike clone, this keeps the same calculator object and changes only which cluster it reads,
    // and this instance's own fields stay untouched.
    ecoClusterCalculator.setEcoCluster(ecoCluster);
  }

  /**
   * Rebinds this cluster's calculator, so its derived values then come from the given cluster.
   */
  @Override
  public void setEcoCluster(IEcoCluster ecoCluster) {
    ecoClusterCalculator.setEcoCluster(ecoCluster);
  }

  @Override
  public void setHeavyBrakeCount(Integer heavyBrakeCount) {
    // The Integer argument is unboxed into the int field, so passing null throws
    // NullPointerException here.
    this.heavyBrakeCount = heavyBrakeCount;
  }

  /**
   * Replaces the persistencer inside the calculator.
   */
  @Override
  public void setPersistencer(IExtendedPersistencer extendedPersistencer) {
    // clone reads the persistencer back from the calculator, so a persistencer set here is the one
    // later clones start with.
    ecoClusterCalculator.setPersistencer(extendedPersistencer);
  }

  @Override
  public IAggregatedEcoFmsCluster getClonedAggregatedCluster() {
    try {
      // Goes through clone, so the result is a shallow copy with its own calculator bound to the
      // copy.
      return (IAggregatedEcoFmsCluster) this.clone();
    } catch (CloneNotSupportedException e) {
      // CloneNotSupportedException is checked, so it is caught here and reported as a null result
      // rather than passed on to the caller.
      return null;
    }
  }

  /**
   * A static accessor for the pinned serialization id, returning the same constant that the
   * serialization runtime reads from the field.
   */
  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  @Override
  public Double getAverageAxelWeight(int axelNumber) {
    // Example: 3 returns averageWeightAxle3, while 0, 6 or any negative number falls to the
    // default and yields null, the same result as an axle whose weight was never set.
    switch (axelNumber) {
      case 1:
        return averageWeightAxle1;
      case 2:
        return averageWeightAxle2;
      case 3:
        return averageWeightAxle3;
      case 4:
        return averageWeightAxle4;
      case 5:
        return averageWeightAxle5;
      default:
        return null;
    }
  }

  @Override
  public Integer getAverageEngineSpeed() {
    return averageEngineSpeed;
  }

  @Override
  public Long getAverageEngineSpeedCounter() {
    return averageEngineSpeedCounter;
  }

  @Override
  public Integer getBrakeCount() {
    return brakeCount;
  }

  @Override
  public Double getBrakeDistance() {
    return brakeDistance;
  }

  @Override
  public Duration getBrakeDuration() {
    return brakeDuration;
  }

  @Override
  public Integer getClutchCount() {
    return clutchCount;
  }

  @Override
  public Integer getClutchWithLoadCount() {
    return clutchWithLoadCount;
  }

  @Override
  public Integer getCustomerID() {
    return customerID;
  }

  @Override
  public Double getDistance() {
    return distance;
  }

  @Override
  public Double getDistanceInCoastingMode() {
    return distanceInCoastingMode;
  }

  @Override
  public Double getDistanceInCoastingModeFms2() {
    return distanceInCoastingModeFms2;
  }

  @Override
  public Double getDistanceInCoastingModeFms2IncludeCruiseControl() {
    return distanceInCoastingModeFms2IncludeCruiseControl;
  }

  @Override
  public Double getDistanceInEngineSpeedLimit() {
    return distanceInEngineSpeedLimit;
  }

  @Override
  public Double getDistanceInEngineSpeedLimitFms2() {
    return distanceInEngineSpeedLimitFms2;
  }

  @Override
  public Double getDistanceInExtremeHighEngineSpeed() {
    return distanceInExtremeHighEngineSpeed;
  }

  @Override
  public Double getDistanceInExtremeHighVehicleSpeed() {
    return distanceInExtremeHighVehicleSpeed;
  }

  @Override
  public Double getDistanceInSpeedLimit() {
    return distanceInSpeedLimit;
  }

  @Override
  public Double getDistanceInSpeedLimitFms2() {
    return distanceInSpeedLimitFms2;
  }

  @Override
  public Double getDistanceOverRecommendedCruiseControlSpeed() {
    return distanceOverRecommendedCruiseControlSpeed;
  }

  @Override
  public Double getDistanceRetarderActivatedByDriver() {
    return distanceRetarderActivatedByDriver;
  }

  @Override
  public Double getDistanceWithCruiseControl() {
    return distanceWithCruiseControl;
  }

  @Override
  public Double getDistanceWithRecommendedCruiseControlSpeed() {
    return distanceWithRecommendedCruiseControlSpeed;
  }

  @Override
  public Double getDistanceWithoutCruiseControl() {
    return distanceWithoutCruiseControl;
  }

  @Override
  public Double getDistanceWithoutRecommendedCruiseControlSpeed() {
    return distanceWithoutRecommendedCruiseControlSpeed;
  }

  @Override
  public Double getDownAltitudeDifference() {
    return downAltitudeDifference;
  }

  @Override
  public String getDriverCardNumber() {
    return driverCardNumber;
  }

  @Override
  public String getDriverPIN() {
    return driverPIN;
  }

  @Override
  public Duration getDrivingTime() {
    return drivingTime;
  }

  @Override
  public Duration getDrivingTimeOverRecommendedCruiseControlSpeed() {
    return drivingTimeOverRecommendedCruiseControlSpeed;
  }

  @Override
  public Duration getDrivingTimeWithCruiseControl() {
    return drivingTimeWithCruiseControl;
  }

  @Override
  public Duration getDrivingTimeWithPTO() {
    return drivingTimeWithPTO;
  }

  @Override
  public Duration getDrivingTimeWithRecommendedCruiseControlSpeed() {
    return drivingTimeWithRecommendedCruiseControlSpeed;
  }

  @Override
  public Duration getDrivingTimeWithoutCruiseControl() {
    return drivingTimeWithoutCruiseControl;
  }

  @Override
  public Duration getDrivingTimeWithoutRecommendedCruiseControlSpeed() {
    return divingTimeWithoutRecommendedCruiseControlSpeed;
  }

  @Override
  public Duration getDurationInCoastingMode() {
    return durationInCoastingMode;
  }

  @Override
  public Duration getDurationInCoastingModeFms2() {
    return durationInCoastingModeFms2;
  }

  @Override
  public Duration getDurationInCoastingModeFms2IncludeCruiseControl() {
    return durationInCoastingModeFms2IncludeCruiseControl;
  }

  @Override
  public Duration getDurationInEngineSpeedLimit() {
    return durationInEngineSpeedLimit;
  }

  @Override
  public Duration getDurationInEngineSpeedLimitFms2() {
    return durationInEngineSpeedLimitFms2;
  }

  @Override
  public Duration getDurationInExtremeEngineSpeedLimit() {
    return durationInExtremeEngineSpeedLimit;
  }

  @Override
  public Duration getDurationInExtremeSpeedLimit() {
    return durationInExtremeSpeedLimit;
  }

  @Override
  public Duration getDurationInOptimalEngineSpeed() {
    return durationInOptimalEngineSpeed;
  }

  @Override
  public Duration getDurationInSpeedLimit() {
    return durationInSpeedLimit;
  }

  @Override
  public Duration getDurationInSpeedLimitFms2() {
    return durationInSpeedLimitFms2;
  }

  @Override
  public Duration getDurationRetarderActivatedByDriver() {
    return durationRetarderActivatedByDriver;
  }

  @Override
  public Duration getDurationWithHeavyBreaking() {
    return heavyBreakingDuration;
  }

  @Override
  public String getEcoProtocolVersion() {
    return ecoProtocolVersion;
  }

  @Override
  public Date getEndDeviceTime() {
    return endDeviceTime;
  }

  @Override
  public Double getEndEngingeHours() {
    return endEngingeHours;
  }

  @Override
  public Double getEndFuelLevel() {
    return endFuelLevel;
  }

  @Override
  public Double getEndLatitude() {
    return endLatitude;
  }

  @Override
  public Double getEndLongitude() {
    return endLongitude;
  }

  @Override
  public Double getEndOdometer() {
    return endOdometer;
  }

  @Override
  public Date getEndTime() {
    return endTime;
  }

  @Override
  public Double getEndTotalFuel() {
    return endTotalFuel;
  }

  @Override
  public Duration getEngineRuntime() {
    return engineRuntime;
  }

  @Override
  public Duration getEngineRuntimeAtStanding() {
    return engineRuntimeAtStanding;
  }

  @Override
  public Duration getEngineRuntimeAtStandingWithHighEngineSpeed() {
    return engineRuntimeAtStandingWithHighEngineSpeed;
  }

  @Override
  public Duration getEngineRuntimeAtStandingWithPTO() {
    return engineRuntimeAtStandingWithPTO;
  }

  @Override
  public Duration getEngineRuntimeWithAuxiliaryDriveSystem() {
    return engineRuntimeWithAuxiliaryDriveSystem;
  }

  @Override
  public Duration getEngineRuntimeWithCruiseControl() {
    return engineRuntimeWithCruseControl;
  }

  @Override
  public FMSVersion getFmsVersion() {
    return fmsVersion;
  }

  @Override
  public Double getFuelConsumptionAtStanding() {
    return fuelConsumptionAtStanding;
  }

  @Override
  public Double getFuelConsumptionAtStandingWithHighEngineSpeed() {
    return fuelConsumptionAtStandingWithHighEngineSpeed;
  }

  @Override
  public Double getFuelConsumptionAtStandingWithoutPto() {
    return fuelConsumptionAtStandingWithoutPto;
  }

  @Override
  public Double getFuelConsumptionWithCruiseControl() {
    return fuelConsumptionWithCruiseControl;
  }

  @Override
  public Double getFuelConsumptionWithPto() {
    return fuelConsumptionWithPto;
  }

  @Override
  public Double getFuelConsumptionWithoutCruiseControl() {
    return fuelConsumptionWithoutCruiseControl;
  }

  @Override
  public String getGroupedAcceleration() {
    return groupedAcceleration;
  }

  @Override
  public String getGroupedAcceleratorPedalPosition() {
    return groupedAcceleratorPedalPosition;
  }

  @Override
  public String getGroupedEngineSpeed() {
    return groupedEngineSpeed;
  }

  @Override
  public String getGroupedRetarderMode() {
    return groupedRetarderMode;
  }

  @Override
  public String getGroupedRetarderSelection() {
    return groupedRetarderUsage;
  }

  @Override
  public String getGroupedVehicleSpeed() {
    return groupedVehicleSpeed;
  }

  @Override
  public Duration getImprovedPreventiveDrivingBreakingTime() {
    return improvedPreventiveDrivingBreakingTime;
  }

  @Override
  public Duration getImprovedPreventiveDrivingTotalTime() {
    return improvedPreventiveDrivingTotalTime;
  }

  @Override
  public Duration getKickdownTime() {
    return kickdownTime;
  }

  @Override
  public Integer getMaxEngineSpeed() {
    return maxEngineSpeed;
  }

  @Override
  public Integer getNullStopCount() {
    return nullStopCount;
  }

  @Override
  public Duration getPreventiveDrivingBreakingTime() {
    return preventiveDrivingBreakingTime;
  }

  @Override
  public Duration getPreventiveDrivingTotalTime() {
    return preventiveDrivingTotalTime;
  }

  @Override
  public Double getRefuelAdBlue() {
    return refuelAdBlue;
  }

  @Override
  public Double getRefuelDiesel() {
    return refuelDiesel;
  }

  @Override
  public Date getStartDeviceTime() {
    return startDeviceTime;
  }

  @Override
  public Double getStartEngineHours() {
    return startEngineHours;
  }

  @Override
  public Double getStartFuelLevel() {
    return startFuelLevel;
  }

  @Override
  public Double getStartLatitude() {
    return startLatitude;
  }

  @Override
  public Double getStartLongitude() {
    return startLongitude;
  }

  @Override
  public Double getStartOdometer() {
    return startOdometer;
  }

  @Override
  public Date getStartTime() {
    return startTime;
  }

  @Override
  public Double getStartTotalFuel() {
    return startTotalFuel;
  }

  @Override
  public Integer getStopCount() {
    return stopCount;
  }

  @Override
  public Double getUpAltitudeDifference() {
    return upAltitudeDifference;
  }

  @Override
  public Integer getVehicleID() {
    return vehicleID;
  }

  @Override
  public String getVehiclePIN() {
    return vehiclePIN;
  }

  /**
   * Reports the flag set by setIsDemoMode; clone copies it, and because the field is not
   * transient, serialization writes it too.
   */
  @Override
  public boolean isDemoMode() {
    return demoMode;
  }

  @Override
  public void setAverageAxelWeight(int axelNumber, Double averageWeight) {
    // Numbers outside 1 to 5 match no case and the call does nothing: setAverageAxelWeight(6,
    // 12.0) stores nothing, and getAverageAxelWeight(6) still returns null.
    switch (axelNumber) {
      case 1:
        averageWeightAxle1 = averageWeight;
        break;
      case 2:
        averageWeightAxle2 = averageWeight;
        break;
      case 3:
        averageWeightAxle3 = averageWeight;
        break;
      case 4:
        averageWeightAxle4 = averageWeight;
        break;
      case 5:
        averageWeightAxle5 = averageWeight;
        break;
    }
  }

  @Override
  public void setAverageEngineSpeed(Integer averageEngineSpeed) {
    this.averageEngineSpeed = averageEngineSpeed;
  }

  @Override
  public void setAverageEngineSpeedCounter(Long averageEngineSpeedCounter) {
    this.averageEngineSpeedCounter = averageEngineSpeedCounter;
  }

  @Override
  public void setBrakeCount(Integer brakeCount) {
    this.brakeCount = brakeCount;
  }

  @Override
  public void setBrakeDistance(Double brakeDistance) {
    this.brakeDistance = brakeDistance;
  }

  @Override
  public void setBrakeDuration(Duration brakeDuration) {
    this.brakeDuration = brakeDuration;
  }

  @Override
  public void setClutchCount(Integer clutchCount) {
    this.clutchCount = clutchCount;
  }

  @Override
  public void setClutchWithLoadCount(Integer clutchWithLoadCount) {
    this.clutchWithLoadCount = clutchWithLoadCount;
  }

  @Override
  public void setCustomerID(Integer customerID) {
    this.customerID = customerID;
  }

  @Override
  public void setDistance(Double distance) {
    this.distance = distance;
  }

  @Override
  public void setDistanceInCoastingMode(Double distanceInCoastingMode) {
    this.distanceInCoastingMode = distanceInCoastingMode;
  }

  @Override
  public void setDistanceInCoastingModeFms2(Double distanceInCoastingModeFms2) {
    this.distanceInCoastingModeFms2 = distanceInCoastingModeFms2;
  }

  @Override
  public void setDistanceInCoastingModeFms2IncludeCruiseControl(Double distanceInCoastingModeFms2IncludeCruiseControl) {
    this.distanceInCoastingModeFms2IncludeCruiseControl = distanceInCoastingModeFms2IncludeCruiseControl;
  }

  @Override
  public void setDistanceInEngineSpeedLimit(Double distanceInEngineSpeedLimit) {
    this.distanceInEngineSpeedLimit = distanceInEngineSpeedLimit;
  }

  @Override
  public void setDistanceInEngineSpeedLimitFms2(Double distanceInEngineSpeedLimitFms2) {
    this.distanceInEngineSpeedLimitFms2 = distanceInEngineSpeedLimitFms2;
  }

  @Override
  public void setDistanceInExtremeHighEngineSpeed(Double distanceInExtremeHighEngineSpeed) {
    this.distanceInExtremeHighEngineSpeed = distanceInExtremeHighEngineSpeed;
  }

  @Override
  public void setDistanceInExtremeHighVehicleSpeed(Double distanceInExtremeHighVehicleSpeed) {
    this.distanceInExtremeHighVehicleSpeed = distanceInExtremeHighVehicleSpeed;
  }

  @Override
  public void setDistanceInSpeedLimit(Double distanceInSpeedLimit) {
    this.distanceInSpeedLimit = distanceInSpeedLimit;
  }

  @Override
  public void setDistanceInSpeedLimitFms2(Double distanceInSpeedLimitFms2) {
    this.distanceInSpeedLimitFms2 = distanceInSpeedLimitFms2;
  }

  @Override
  public void setDistanceOverRecommendedCruiseControlSpeed(Double distanceOverRecommendedCruiseControlSpeed) {
    this.distanceOverRecommendedCruiseControlSpeed = distanceOverRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDistanceRetarderActivatedByDriver(Double distanceRetarderActivatedByDriver) {
    this.distanceRetarderActivatedByDriver = distanceRetarderActivatedByDriver;
  }

  @Override
  public void setDistanceWithCruiseControl(Double distanceWithCruiseControl) {
    this.distanceWithCruiseControl = distanceWithCruiseControl;
  }

  @Override
  public void setDistanceWithRecommendedCruiseControlSpeed(Double distanceWithRecommendedCruiseControlSpeed) {
    this.distanceWithRecommendedCruiseControlSpeed = distanceWithRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDistanceWithoutCruiseControl(Double distanceWithoutCruiseControl) {
    this.distanceWithoutCruiseControl = distanceWithoutCruiseControl;
  }

  @Override
  public void setDistanceWithoutRecommendedCruiseControlSpeed(Double distanceWithoutRecommendedCruiseControlSpeed) {
    this.distanceWithoutRecommendedCruiseControlSpeed = distanceWithoutRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDownAltitudeDifference(Double downAltitudeDifference) {
    this.downAltitudeDifference = downAltitudeDifference;
  }

  @Override
  public void setDriverCardNumber(String driverCardNumber) {
    this.driverCardNumber = driverCardNumber;
  }

  @Override
  public void setDriverPIN(String driverPIN) {
    this.driverPIN = driverPIN;
  }

  @Override
  public void setDrivingTime(Duration drivingTime) {
    this.drivingTime = drivingTime;
  }

  @Override
  public void setDrivingTimeOverRecommendedCruiseControlSpeed(Duration drivingTimeOverRecommendedCruiseControlSpeed) {
    this.drivingTimeOverRecommendedCruiseControlSpeed = drivingTimeOverRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDrivingTimeWithCruiseControl(Duration drivingTimeWithCruiseControl) {
    this.drivingTimeWithCruiseControl = drivingTimeWithCruiseControl;
  }

  @Override
  public void setDrivingTimeWithPTO(Duration drivingTimeWithPTO) {
    this.drivingTimeWithPTO = drivingTimeWithPTO;
  }

  @Override
  public void setDrivingTimeWithRecommendedCruiseControlSpeed(Duration drivingTimeWithRecommendedCruiseControlSpeed) {
    this.drivingTimeWithRecommendedCruiseControlSpeed = drivingTimeWithRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDrivingTimeWithoutCruiseControl(Duration drivingTimeWithoutCruiseControl) {
    this.drivingTimeWithoutCruiseControl = drivingTimeWithoutCruiseControl;
  }

  /**
   * Stores into divingTimeWithoutRecommendedCruiseControlSpeed, the field that
   * getDrivingTimeWithoutRecommendedCruiseControlSpeed returns.
   */
  @Override
  public void setDrivingTimeWithoutRecommendedCruiseControlSpeed(Duration divingTimeWithoutRecommendedCruiseControlSpeed) {
    this.divingTimeWithoutRecommendedCruiseControlSpeed = divingTimeWithoutRecommendedCruiseControlSpeed;
  }

  @Override
  public void setDurationInCoastingMode(Duration durationInCoastingMode) {
    this.durationInCoastingMode = durationInCoastingMode;
  }

  @Override
  public void setDurationInCoastingModeFms2(Duration durationInCoastingModeFms2) {
    this.durationInCoastingModeFms2 = durationInCoastingModeFms2;
  }

  @Override
  public void setDurationInCoastingModeFms2IncludeCruiseControl(Duration durationInCoastingModeFms2IncludeCruiseControl) {
    this.durationInCoastingModeFms2IncludeCruiseControl = durationInCoastingModeFms2IncludeCruiseControl;
  }

  @Override
  public void setDurationInEngineSpeedLimit(Duration durationInEngineSpeedLimit) {
    this.durationInEngineSpeedLimit = durationInEngineSpeedLimit;
  }

  @Override
  public void setDurationInEngineSpeedLimitFms2(Duration durationInEngineSpeedLimitFms2) {
    this.durationInEngineSpeedLimitFms2 = durationInEngineSpeedLimitFms2;
  }

  @Override
  public void setDurationInExtremeEngineSpeedLimit(Duration durationInExtremeEngineSpeedLimit) {
    this.durationInExtremeEngineSpeedLimit = durationInExtremeEngineSpeedLimit;
  }

  @Override
  public void setDurationInExtremeSpeedLimit(Duration durationInExtremeSpeedLimit) {
    this.durationInExtremeSpeedLimit = durationInExtremeSpeedLimit;
  }

  @Override
  public void setDurationInOptimalEngineSpeed(Duration durationInOptimalEngineSpeed) {
    this.durationInOptimalEngineSpeed = durationInOptimalEngineSpeed;
  }

  @Override
  public void setDurationInSpeedLimit(Duration durationInSpeedLimit) {
    this.durationInSpeedLimit = durationInSpeedLimit;
  }

  @Override
  public void setDurationInSpeedLimitFms2(Duration durationInSpeedLimitFms2) {
    this.durationInSpeedLimitFms2 = durationInSpeedLimitFms2;
  }

  @Override
  public void setDurationRetarderActivatedByDriver(Duration durationRetarderActivatedByDriver) {
    this.durationRetarderActivatedByDriver = durationRetarderActivatedByDriver;
  }

  @Override
  public void setDurationWithHeavyBreaking(Duration heavyBreakingDuration) {
    this.heavyBreakingDuration = heavyBreakingDuration;
  }

  @Override
  public void setEcoProtocolVersion(String ecoProtocolVersion) {
    this.ecoProtocolVersion = ecoProtocolVersion;
  }

  @Override
  public void setEndDeviceTime(Date endDeviceTime) {
    this.endDeviceTime = endDeviceTime;
  }

  @Override
  public void setEndEngingeHours(Double endEngingeHours) {
    this.endEngingeHours = endEngingeHours;
  }

  @Override
  public void setEndFuelLevel(Double endFuelLevel) {
    this.endFuelLevel = endFuelLevel;
  }

  @Override
  public void setEndLatitude(Double endLatitude) {
    this.endLatitude = endLatitude;
  }

  @Override
  public void setEndLongitude(Double endLongitude) {
    this.endLongitude = endLongitude;
  }

  @Override
  public void setEndOdometer(Double endOdometer) {
    this.endOdometer = endOdometer;
  }

  /**
   * Changing endTime changes what getEndTimeAsString returns, and passing null switches it back to
   * the DateUtilities.getActDateTimeString fallback. The Date is stored by reference, so later
   * changes to that object show here too.
   */
  @Override
  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  @Override
  public void setEndTotalFuel(Double endTotalFuel) {
    this.endTotalFuel = endTotalFuel;
  }

  @Override
  public void setEngineRuntime(Duration engineRuntime) {
    this.engineRuntime = engineRuntime;
  }

  @Override
  public void setEngineRuntimeAtStanding(Duration engineRuntimeAtStanding) {
    this.engineRuntimeAtStanding = engineRuntimeAtStanding;
  }

  @Override
  public void setEngineRuntimeAtStandingWithHighEngineSpeed(Duration engineRuntimeAtStandingWithHighEngineSpeed) {
    this.engineRuntimeAtStandingWithHighEngineSpeed = engineRuntimeAtStandingWithHighEngineSpeed;
  }

  @Override
  public void setEngineRuntimeAtStandingWithPTO(Duration engineRuntimeAtStandingWithPTO) {
    this.engineRuntimeAtStandingWithPTO = engineRuntimeAtStandingWithPTO;
  }

  @Override
  public void setEngineRuntimeWithAuxiliaryDriveSystem(Duration engineRuntimeWithAuxiliaryDriveSystem) {
    this.engineRuntimeWithAuxiliaryDriveSystem = engineRuntimeWithAuxiliaryDriveSystem;
  }

  /**
   * Stores into engineRuntimeWithCruseControl, the field returned by
   * getEngineRuntimeWithCruiseControl.
   */
  @Override
  public void setEngineRuntimeWithCruiseControl(Duration engineRuntimeWithCruseControl) {
    this.engineRuntimeWithCruseControl = engineRuntimeWithCruseControl;
  }

  /**
   * Changing the version switches which variant the three *BestFmsVersion getters return on their
   * next call, and setting null makes those getters throw NullPointerException.
   */
  @Override
  public void setFmsVersion(FMSVersion fmsVersion) {
    this.fmsVersion = fmsVersion;
  }

  @Override
  public void setFuelConsumptionAtStanding(Double fuelConsumptionAtStanding) {
    this.fuelConsumptionAtStanding = fuelConsumptionAtStanding;
  }

  @Override
  public void setFuelConsumptionAtStandingWithHighEngineSpeed(Double fuelConsumptionAtStandingWithHighEngineSpeed) {
    this.fuelConsumptionAtStandingWithHighEngineSpeed = fuelConsumptionAtStandingWithHighEngineSpeed;
  }

  @Override
  public void setFuelConsumptionAtStandingWithoutPto(Double fuelConsumptionAtStandingWithoutPto) {
    this.fuelConsumptionAtStandingWithoutPto = fuelConsumptionAtStandingWithoutPto;
  }

  @Override
  public void setFuelConsumptionWithCruiseControl(Double fuelConsumptionWithCruiseControl) {
    this.fuelConsumptionWithCruiseControl = fuelConsumptionWithCruiseControl;
  }

  @Override
  public void setFuelConsumptionWithPto(Double fuelConsumptionWithPto) {
    this.fuelConsumptionWithPto = fuelConsumptionWithPto;
  }

  @Override
  public void setFuelConsumptionWithoutCruiseControl(Double fuelConsumptionWithoutCruiseControl) {
    this.fuelConsumptionWithoutCruiseControl = fuelConsumptionWithoutCruiseControl;
  }

  @Override
  public void setGroupedAcceleration(String groupedAcceleration) {
    this.groupedAcceleration = groupedAcceleration;
  }

  @Override
  public void setGroupedAcceleratorPedalPosition(String groupedAcceleratorPedalPosition) {
    this.groupedAcceleratorPedalPosition = groupedAcceleratorPedalPosition;
  }

  @Override
  public void setGroupedEngineSpeed(String groupedEngineSpeed) {
    this.groupedEngineSpeed = groupedEngineSpeed;
  }

  @Override
  public void setGroupedRetarderMode(String groupedRetarderMode) {
    this.groupedRetarderMode = groupedRetarderMode;
  }

  /**
   * Stores into groupedRetarderUsage, which getGroupedRetarderSelection returns.
   */
  @Override
  public void setGroupedRetarderSelection(String groupedRetarderUsage) {
    this.groupedRetarderUsage = groupedRetarderUsage;
  }

  @Override
  public void setGroupedVehicleSpeed(String groupedVehicleSpeed) {
    this.groupedVehicleSpeed = groupedVehicleSpeed;
  }

  @Override
  public void setImprovedPreventiveDrivingBreakingTime(Duration improvedPreventiveDrivingBreakingTime) {
    this.improvedPreventiveDrivingBreakingTime = improvedPreventiveDrivingBreakingTime;
  }

  @Override
  public void setImprovedPreventiveDrivingTotalTime(Duration improvedPreventiveDrivingTotalTime) {
    this.improvedPreventiveDrivingTotalTime = improvedPreventiveDrivingTotalTime;
  }

  /**
   * Takes no argument and only sets the flag to true; no method in this class clears it.
   */
  @Override
  public void setIsDemoMode() {
    this.demoMode = true;
  }

  @Override
  public void setKickdownTime(Duration kickdownTime) {
    this.kickdownTime = kickdownTime;
  }

  @Override
  public void setMaxEngineSpeed(Integer maxEngineSpeed) {
    this.maxEngineSpeed = maxEngineSpeed;
  }

  @Override
  public void setNullStopCount(Integer nullStopCount) {
    this.nullStopCount = nullStopCount;
  }

  @Override
  public void setPreventiveDrivingBreakingTime(Duration preventiveDrivingBreakingTime) {
    this.preventiveDrivingBreakingTime = preventiveDrivingBreakingTime;
  }

  @Override
  public void setPreventiveDrivingTotalTime(Duration preventiveDrivingTotalTime) {
    this.preventiveDrivingTotalTime = preventiveDrivingTotalTime;
  }

  @Override
  public void setRefuelAdBlue(Double refuelAdBlue) {
    this.refuelAdBlue = refuelAdBlue;
  }

  @Override
  public void setRefuelDiesel(Double refuelDiesel) {
    this.refuelDiesel = refuelDiesel;
  }

  @Override
  public void setStartDeviceTime(Date startDeviceTime) {
    this.startDeviceTime = startDeviceTime;
  }

  @Override
  public void setStartEngineHours(Double startEngineHours) {
    this.startEngineHours = startEngineHours;
  }

  @Override
  public void setStartFuelLevel(Double startFuelLevel) {
    this.startFuelLevel = startFuelLevel;
  }

  @Override
  public void setStartLatitude(Double startLatitude) {
    this.startLatitude = startLatitude;
  }

  @Override
  public void setStartLongitude(Double startLongitude) {
    this.startLongitude = startLongitude;
  }

  @Override
  public void setStartOdometer(Double startOdometer) {
    this.startOdometer = startOdometer;
  }

  /**
   * Has the same effect on getStartTimeAsString that setEndTime has on getEndTimeAsString, and the
   * Date is likewise kept by reference.
   */
  @Override
  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  @Override
  public void setStartTotalFuel(Double startTotalFuel) {
    this.startTotalFuel = startTotalFuel;
  }

  @Override
  public void setStopCount(Integer stopCount) {
    this.stopCount = stopCount;
  }

  @Override
  public void setTellTaleStateEntrys(ArrayList<ITellTaleStateDurationsEntry> tellTaleDurations) { }

  @Override
  public void setUpAltitudeDifference(Double upAltitudeDifference) {
    this.upAltitudeDifference = upAltitudeDifference;
  }

  /**
   * Replaces the identifier only; the calculator's binding and persistencer stay as they were.
   */
  @Override
  public void setVehicleID(Integer vehicleID) {
    this.vehicleID = vehicleID;
  }

  @Override
  public void setVehiclePIN(String vehiclePIN) {
    this.vehiclePIN = vehiclePIN;
  }

}
