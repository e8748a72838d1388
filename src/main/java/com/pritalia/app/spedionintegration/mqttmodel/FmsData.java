package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.io.Serializable;

/**
 * Serializable snapshot of FMS readings, published as JSON through toJson. Every field is a boxed
 * type and stays null until set, so null means the value was not supplied. Assigning a null getter
 * result to a primitive throws NullPointerException. Changing serialVersionUID makes previously
 * serialized instances unreadable by Java deserialization.
 */
public class FmsData implements Serializable, Publishable {

	/** The serial version uid. */
	private static final long serialVersionUID = 7857115668403124269L;

	// Pedal pos
	private Double acceleratorPedalPosition1;

	// Act. torque
	private Integer actualEnginePercentTorque;

	/**
	 * With Gson's default number handling, Integer fields such as this one accept only whole
	 * numbers. For example, 12 parses, but 12.5 makes fromJson throw JsonSyntaxException, while
	 * Double fields accept both.
	 */
	private Integer actualRetarderPercentTorque;

	private Double aftertreatment1DieselExhaustFluidTank1Level;

	private Double ambientAirTemperature;

	private Boolean atLeastOnePTOEngaged;

	private Integer axleLocation;

	private Double axleWeight;

	/**
	 * For Boolean fields, null and false differ, since null means not reported. Test with
	 * Boolean.TRUE.equals(...) rather than unboxing, which throws NullPointerException on null.
	 */
	private Boolean brakeSwitch;

	private Boolean clutchSwitch;

	private Boolean cruiseControlActive;

	private Boolean directionIndicator;

	private Boolean driver1Card;

	/**
	 * Stored exactly as given. Unlike vehicleIdentification, no trim is applied, so surrounding
	 * whitespace reaches the JSON output.
	 */
	private String driver1Identification;

	private Integer driver1TimeRelStates;

	private Integer driver1WorkingState;

	private Boolean driver2Card;

	private String driver2Identification;

	private Integer driver2TimeRelStates;

	private Integer driver2WorkingState;

	private Integer engineCoolantTemperature;

	private Double engineHoursOfOperation;

	private Integer enginePercentLoadAtCurrentSpeed;

	private Double engineSpeed;

	/** The engine total fuel used. */
	private Double engineTotalFuelUsed;

	/**
	 * The fuel level 1.
	 */
	private Double fuelLevel1;

	/**
	 * The fuel rate.
	 */
	private Double fuelRate;

	/** The gross combination vehicle weight. */
	private Integer grossCombinationVehicleWeight;

	private Boolean handlingInformation;

	/** The high resolution engine total fuel used. */
	private Double highResolutionEngineTotalFuelUsed;

	/** The high resolution total vehicle distance. */
	private Integer highResolutionTotalVehicleDistance;

	/** The instantaneous fuel economy. */
	private Double instantaneousFuelEconomy;

	private Double retarderSelectionNonEngine;

	/** The retarder torque mode. */
	private Integer retarderTorqueMode;

	/**
	 * The service brake air pressure circuit 1.
	 */
	private Integer serviceBrakeAirPressureCircuit1;

	/**
	 * The service brake air pressure circuit 2.
	 */
	private Integer serviceBrakeAirPressureCircuit2;

	/** The service distance. */
	private Integer serviceDistance;

	/** The state pto. */
	private Integer statePTO;

	/**
	 * Holds the trimmed form only when assigned through setSwVersionSupproted. The field name is
	 * what Gson reflects on, so renaming it may change the JSON key that consumers read.
	 */
	private String swVersionSupproted;

	private Boolean systemEvent;

	private Boolean tachographPerformance;

	private Double tachographVehicleSpeed;

	private Integer tireLocation;

	/**
	 * Trimmed only when assigned through setVehicleIdentification, not when filled by Gson.
	 */
	private String vehicleIdentification;

	private Boolean vehicleMotion;

	private Boolean vehicleOverspeed;

	/** The wheel based speed. */
	private Integer wheelBasedSpeed;

	/**
	 * Trims leading and trailing whitespace, so "  2.1  " is stored as "2.1". A null argument
	 * throws NullPointerException before assignment, so this setter cannot clear the field. Gson's
	 * reflective binding writes fields directly, so values read by ObvitixDataSet.fromJson keep
	 * their whitespace unless ObvitixGsonBuilder supplies an adapter for them.
	 */
	public void setSwVersionSupproted(String swVersionSupproted) {
	    this.swVersionSupproted = swVersionSupproted.trim();
    }

	/**
	 * Follows the same trimming and null rule as setSwVersionSupproted. A whitespace-only string
	 * becomes "", not null.
	 */
	public void setVehicleIdentification(String vehicleIdentification) {
	    this.vehicleIdentification = vehicleIdentification.trim();
    }

	/**
	 * Serializes with the shared Gson from ObvitixGsonBuilder, so field naming, null handling and
	 * number format follow that configuration.
	 */
	@Override
	public String toJson() {
		return ObvitixGsonBuilder.getGson().toJson(this);
	}

	/**
	 * Getters return the stored wrapper as is, possibly null, with no default substituted.
	 */
	public Double getAcceleratorPedalPosition1() {
		return this.acceleratorPedalPosition1;
	}

	public Integer getActualEnginePercentTorque() {
		return this.actualEnginePercentTorque;
	}

	public Integer getActualRetarderPercentTorque() {
		return this.actualRetarderPercentTorque;
	}

	public Double getAftertreatment1DieselExhaustFluidTank1Level() {
		return this.aftertreatment1DieselExhaustFluidTank1Level;
	}

	public Double getAmbientAirTemperature() {
		return this.ambientAirTemperature;
	}

	public Boolean getAtLeastOnePTOEngaged() {
		return this.atLeastOnePTOEngaged;
	}

	public Integer getAxleLocation() {
		return this.axleLocation;
	}

	public Double getAxleWeight() {
		return this.axleWeight;
	}

	public Boolean getBrakeSwitch() {
		return this.brakeSwitch;
	}

	public Boolean getClutchSwitch() {
		return this.clutchSwitch;
	}

	public Boolean getCruiseControlActive() {
		return this.cruiseControlActive;
	}

	public Boolean getDirectionIndicator() {
		return this.directionIndicator;
	}

	public Boolean getDriver1Card() {
		return this.driver1Card;
	}

	public String getDriver1Identification() {
		return this.driver1Identification;
	}

	public Integer getDriver1TimeRelStates() {
		return this.driver1TimeRelStates;
	}

	public Integer getDriver1WorkingState() {
		return this.driver1WorkingState;
	}

	public Boolean getDriver2Card() {
		return this.driver2Card;
	}

	public String getDriver2Identification() {
		return this.driver2Identification;
	}

	public Integer getDriver2TimeRelStates() {
		return this.driver2TimeRelStates;
	}

	public Integer getDriver2WorkingState() {
		return this.driver2WorkingState;
	}

	public Integer getEngineCoolantTemperature() {
		return this.engineCoolantTemperature;
	}

	public Double getEngineHoursOfOperation() {
		return this.engineHoursOfOperation;
	}

	public Integer getEnginePercentLoadAtCurrentSpeed() {
		return this.enginePercentLoadAtCurrentSpeed;
	}

	public Double getEngineSpeed() {
		return this.engineSpeed;
	}

	/**
	 * Gets the engine total fuel used.
	 *
	 * @return the engine total fuel used
	 */
	public Double getEngineTotalFuelUsed() {
		return this.engineTotalFuelUsed;
	}

	public Double getFuelLevel1() {
		return this.fuelLevel1;
	}

	public Double getFuelRate() {
		return this.fuelRate;
	}

	/**
	 * Gets the gross combination vehicle weight.
	 *
	 * @return the gross combination vehicle weight
	 */
	public Integer getGrossCombinationVehicleWeight() {
		return this.grossCombinationVehicleWeight;
	}

	public Boolean getHandlingInformation() {
		return this.handlingInformation;
	}

	/**
	 * Gets the high resolution engine total fuel used.
	 *
	 * @return the high resolution engine total fuel used
	 */
	public Double getHighResolutionEngineTotalFuelUsed() {
		return this.highResolutionEngineTotalFuelUsed;
	}

	/**
	 * Gets the high resolution total vehicle distance.
	 *
	 * @return the high resolution total vehicle distance
	 */
	public Integer getHighResolutionTotalVehicleDistance() {
		return this.highResolutionTotalVehicleDistance;
	}

	/**
	 * Gets the instantaneous fuel economy.
	 *
	 * @return the instantaneous fuel economy
	 */
	public Double getInstantaneousFuelEconomy() {
		return this.instantaneousFuelEconomy;
	}

	public Double getRetarderSelectionNonEngine() {
		return this.retarderSelectionNonEngine;
	}

	/**
	 * Gets the retarder torque mode.
	 *
	 * @return the retarder torque mode
	 */
	public Integer getRetarderTorqueMode() {
		return this.retarderTorqueMode;
	}

	public Integer getServiceBrakeAirPressureCircuit1() {
		return this.serviceBrakeAirPressureCircuit1;
	}

	public Integer getServiceBrakeAirPressureCircuit2() {
		return this.serviceBrakeAirPressureCircuit2;
	}

	/**
	 * Gets the service distance.
	 *
	 * @return the service distance
	 */
	public Integer getServiceDistance() {
		return this.serviceDistance;
	}

	/**
	 * Gets the state pto.
	 *
	 * @return the state pto
	 */
	public Integer getStatePTO() {
		return this.statePTO;
	}

	public String getSwVersionSupproted() {
		return this.swVersionSupproted;
	}

	public Boolean getSystemEvent() {
		return this.systemEvent;
	}

	public Boolean getTachographPerformance() {
		return this.tachographPerformance;
	}

	public Double getTachographVehicleSpeed() {
		return this.tachographVehicleSpeed;
	}

	public Integer getTireLocation() {
		return this.tireLocation;
	}

	public String getVehicleIdentification() {
		return this.vehicleIdentification;
	}

	public Boolean getVehicleMotion() {
		return this.vehicleMotion;
	}

	public Boolean getVehicleOverspeed() {
		return this.vehicleOverspeed;
	}

	/**
	 * Gets the wheel based speed.
	 *
	 * @return the wheel based speed
	 */
	public Integer getWheelBasedSpeed() {
		return this.wheelBasedSpeed;
	}

	public void setAcceleratorPedalPosition1(final Double acceleratorPedalPosition1) {
		this.acceleratorPedalPosition1 = acceleratorPedalPosition1;
	}

	public void setActualEnginePercentTorque(final Integer actualEnginePercentTorque) {
		this.actualEnginePercentTorque = actualEnginePercentTorque;
	}

	public void setActualRetarderPercentTorque(final Integer actualRetarderPercentTorque) {
		this.actualRetarderPercentTorque = actualRetarderPercentTorque;
	}

	public void setAftertreatment1DieselExhaustFluidTank1Level(final Double aftertreatment1DieselExhaustFluidTank1Level) {
		this.aftertreatment1DieselExhaustFluidTank1Level = aftertreatment1DieselExhaustFluidTank1Level;
	}

	public void setAmbientAirTemperature(final Double ambientAirTemperature) {
		this.ambientAirTemperature = ambientAirTemperature;
	}

	public void setAtLeastOnePTOEngaged(final Boolean atLeastOnePTOEngaged) {
		this.atLeastOnePTOEngaged = atLeastOnePTOEngaged;
	}

	public void setAxleLocation(final Integer axleLocation) {
		this.axleLocation = axleLocation;
	}

	public void setAxleWeight(final Double axleWeight) {
		this.axleWeight = axleWeight;
	}

	public void setBrakeSwitch(final Boolean brakeSwitch) {
		this.brakeSwitch = brakeSwitch;
	}

	public void setClutchSwitch(final Boolean clutchSwitch) {
		this.clutchSwitch = clutchSwitch;
	}

	public void setCruiseControlActive(final Boolean cruiseControlActive) {
		this.cruiseControlActive = cruiseControlActive;
	}

	public void setDirectionIndicator(final Boolean directionIndicator) {
		this.directionIndicator = directionIndicator;
	}

	public void setDriver1Card(final Boolean driver1Card) {
		this.driver1Card = driver1Card;
	}

	public void setDriver1Identification(final String driver1Identification) {
		this.driver1Identification = driver1Identification;
	}

	public void setDriver1TimeRelStates(final Integer driver1TimeRelStates) {
		this.driver1TimeRelStates = driver1TimeRelStates;
	}

	public void setDriver1WorkingState(final Integer driver1WorkingState) {
		this.driver1WorkingState = driver1WorkingState;
	}

	public void setDriver2Card(final Boolean driver2Card) {
		this.driver2Card = driver2Card;
	}

	public void setDriver2Identification(final String driver2Identification) {
		this.driver2Identification = driver2Identification;
	}

	public void setDriver2TimeRelStates(final Integer driver2TimeRelStates) {
		this.driver2TimeRelStates = driver2TimeRelStates;
	}

	public void setDriver2WorkingState(final Integer driver2WorkingState) {
		this.driver2WorkingState = driver2WorkingState;
	}

	public void setEngineCoolantTemperature(final Integer engineCoolantTemperature) {
		this.engineCoolantTemperature = engineCoolantTemperature;
	}

	public void setEngineHoursOfOperation(final Double engineHoursOfOperation) {
		this.engineHoursOfOperation = engineHoursOfOperation;
	}

	public void setEnginePercentLoadAtCurrentSpeed(final Integer enginePercentLoadAtCurrentSpeed) {
		this.enginePercentLoadAtCurrentSpeed = enginePercentLoadAtCurrentSpeed;
	}

	public void setEngineSpeed(final Double engineSpeed) {
		this.engineSpeed = engineSpeed;
	}

	/**
	 * Sets the engine total fuel used.
	 *
	 * @param engineTotalFuelUsed the new engine total fuel used
	 */
	public void setEngineTotalFuelUsed(final Double engineTotalFuelUsed) {
		this.engineTotalFuelUsed = engineTotalFuelUsed;
	}

	public void setFuelLevel1(final Double fuelLevel1) {
		this.fuelLevel1 = fuelLevel1;
	}

	public void setFuelRate(final Double fuelRate) {
		this.fuelRate = fuelRate;
	}

	/**
	 * Sets the gross combination vehicle weight.
	 *
	 * @param grossCombinationVehicleWeight the new gross combination vehicle weight
	 */
	public void setGrossCombinationVehicleWeight(final Integer grossCombinationVehicleWeight) {
		this.grossCombinationVehicleWeight = grossCombinationVehicleWeight;
	}

	public void setHandlingInformation(final Boolean handlingInformation) {
		this.handlingInformation = handlingInformation;
	}

	/**
	 * Sets the high resolution engine total fuel used.
	 *
	 * @param highResolutionEngineTotalFuelUsed the new high resolution engine
	 *                                          total fuel used
	 */
	public void setHighResolutionEngineTotalFuelUsed(final Double highResolutionEngineTotalFuelUsed) {
		this.highResolutionEngineTotalFuelUsed = highResolutionEngineTotalFuelUsed;
	}

	/**
	 * Sets the high resolution total vehicle distance.
	 *
	 * @param highResolutionTotalVehicleDistance the new high resolution total
	 *                                           vehicle distance
	 */
	public void setHighResolutionTotalVehicleDistance(final Integer highResolutionTotalVehicleDistance) {
		this.highResolutionTotalVehicleDistance = highResolutionTotalVehicleDistance;
	}

	/**
	 * Sets the instantaneous fuel economy.
	 *
	 * @param instantaneousFuelEconomy the new instantaneous fuel economy
	 */
	public void setInstantaneousFuelEconomy(final Double instantaneousFuelEconomy) {
		this.instantaneousFuelEconomy = instantaneousFuelEconomy;
	}

	public void setRetarderSelectionNonEngine(final Double retarderSelectionNonEngine) {
		this.retarderSelectionNonEngine = retarderSelectionNonEngine;
	}

	/**
	 * Sets the retarder torque mode.
	 *
	 * @param retarderTorqueMode the new retarder torque mode
	 */
	public void setRetarderTorqueMode(final Integer retarderTorqueMode) {
		this.retarderTorqueMode = retarderTorqueMode;
	}

	public void setServiceBrakeAirPressureCircuit1(final Integer serviceBrakeAirPressureCircuit1) {
		this.serviceBrakeAirPressureCircuit1 = serviceBrakeAirPressureCircuit1;
	}

	public void setServiceBrakeAirPressureCircuit2(final Integer serviceBrakeAirPressureCircuit2) {
		this.serviceBrakeAirPressureCircuit2 = serviceBrakeAirPressureCircuit2;
	}

	/**
	 * Sets the service distance.
	 *
	 * @param serviceDistance the new service distance
	 */
	public void setServiceDistance(final Integer serviceDistance) {
		this.serviceDistance = serviceDistance;
	}

	/**
	 * Sets the state pto.
	 *
	 * @param statePTO the new state pto
	 */
	public void setStatePTO(final Integer statePTO) {
		this.statePTO = statePTO;
	}

	public void setSystemEvent(final Boolean systemEvent) {
		this.systemEvent = systemEvent;
	}

	public void setTachographPerformance(final Boolean tachographPerformance) {
		this.tachographPerformance = tachographPerformance;
	}

	public void setTachographVehicleSpeed(final Double tachographVehicleSpeed) {
		this.tachographVehicleSpeed = tachographVehicleSpeed;
	}

	public void setTireLocation(final Integer tireLocation) {
		this.tireLocation = tireLocation;
	}

	public void setVehicleMotion(final Boolean vehicleMotion) {
		this.vehicleMotion = vehicleMotion;
	}

	public void setVehicleOverspeed(final Boolean vehicleOverspeed) {
		this.vehicleOverspeed = vehicleOverspeed;
	}

	/**
	 * Sets the wheel based speed.
	 *
	 * @param wheelBasedSpeed the new wheel based speed
	 */
	public void setWheelBasedSpeed(final Integer wheelBasedSpeed) {

		this.wheelBasedSpeed = wheelBasedSpeed;
	}

}
