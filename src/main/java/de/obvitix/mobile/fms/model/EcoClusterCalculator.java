/*
 * Derives fuel, speed and eco-driving grade figures from the measurements of one IEcoCluster.
 * Simple figures divide cluster totals and round to one decimal with RoundHelper. Each grade
 * method returns a RankingData holding the percentage, a string id loaded from the persistencer,
 * and a weight factor. getEcoDrivingRanking averages those grades by weight. The cluster and the
 * persistencer are shared state replaced through the setters, and every RankingData method needs a
 * non-null persistencer first.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.fms.model.grade.EcoTotalRankingWeightingKey;

import java.util.ArrayList;
import java.util.List;

public class EcoClusterCalculator implements IEcoClusterCalculator {

	/**
	 * Leaves the persistencer null, so setPersistencer must be called before any method that
	 * returns RankingData.
	 */
	public EcoClusterCalculator(IEcoCluster ecoCluster) {
		this.persistencer = null;
		this.ecoCluster = ecoCluster;
	}

	public EcoClusterCalculator(IEcoCluster ecoCluster,
			IExtendedPersistencer persistencer) {
		this.ecoCluster = ecoCluster;
		this.persistencer = persistencer;

	}

	private static final long serialVersionUID = -3311404401753709460L;
	private IEcoCluster ecoCluster;
	/**
	 * Transient, so Java serialization drops it; a deserialized instance needs setPersistencer
	 * again.
	 */
	private transient IExtendedPersistencer persistencer;

	/**
	 * Falls back to weight 1 when no weighting table is stored, so every grade then counts equally
	 * in getEcoDrivingRanking.
	 */
	private int getWeigthFactor(EcoTotalRankingWeightingKey key) {
		if (persistencer.getEcoTotalRankingWeighting() != null) {
			return persistencer.getEcoTotalRankingWeighting()
					.getWeightingFactor(key);
		}
		return 1;
	}

	/**
	 * Returns the percent change from lastValue to currentValue: lastValue 30 and currentValue 33
	 * give 33 / 0.3 = 110, minus 100 = 10. If either value is null, the default 100 is kept and
	 * the result is 0.
	 */
	public double calcTendency(Double lastValue, Double currentValue) {
		final Double DEFAULT = (double) 100;
		Double tendency = DEFAULT;

		if (lastValue != null && currentValue != null) {
			tendency = currentValue / (lastValue / 100);
		}

		return tendency - DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.obvitix.mobile.fms.model.IEcoClusterCalculator#
	 * getAverageFuelConsumption()
	 */
	@Override
	public Double getAverageFuelConsumption() {
		// Distances under 0.5 yield 0 instead of a ratio built on a near-zero divisor.
		if (ecoCluster.getTotalDistance() < 0.5) {
			return 0D;
		}
		// Fuel per 100 distance units, rounded to one decimal: 45 fuel over 150 distance gives 0.3
		// * 100 = 30.0.
		return RoundHelper.round(((ecoCluster.getTotalFuelConsumption()
				.doubleValue() / ecoCluster.getTotalDistance().doubleValue()) * 100D), 1);
	}

	@Override
	public Double getAverageFuelConsumptionTendence(Double lastValue) {
		return calcTendency(lastValue, getAverageFuelConsumption());
	}

	@Override
	public Double getAverageFuelConsumptionWithoutPTO() {
		if (ecoCluster.getTotalDistance() < 0.5) {
			return 0D;
		}
		// Same as getAverageFuelConsumption, but the fuel used with PTO is subtracted before
		// dividing.
		return RoundHelper
				.round(((ecoCluster.getTotalFuelConsumption().doubleValue() - ecoCluster
						.getFuelConsumptionWithPto().doubleValue())
						/ ecoCluster.getTotalDistance().doubleValue() * 100D), 1);
	}

	@Override
	public Double getAverageSpeed() {
		// A zero driving duration returns 0 before getTotalHours would be used as a divisor.
		if(ecoCluster.getDrivingTime().getDuration() == 0L){
			return 0D;
		}
		// Divides getDistance, not getTotalDistance, by driving hours.
		return RoundHelper.round(ecoCluster.getDistance().doubleValue() / ecoCluster.getDrivingTime().getTotalHours(), 1);
	}

	@Override
	public Double getAverageSpeedTendence(Double lastValue) {

		return calcTendency(lastValue, getAverageSpeed());
	}

	@Override
	public Double getAverageSpeedWithCC() {
		// Null or zero cruise-control time gives 0.
		if (ecoCluster.getDrivingTimeWithCruiseControl() != null && ecoCluster.getDrivingTimeWithCruiseControl().getDuration() > 0) {
			return RoundHelper
					.round(ecoCluster.getDistanceWithCruiseControl()
							/ ecoCluster.getDrivingTimeWithCruiseControl()
									.getTotalHours(), 1);
		} else {
			return 0D;
		}
	}

	@Override
	public RankingData getAvoidableStopsPercentage() {
		double percentage = 0D;
		if (ecoCluster.getStopCount() > 0) {
			// The cast forces floating-point division; 3 null stops out of 12 stops give 25.0.
			percentage = ecoCluster.getNullStopCount()
					/ (double) ecoCluster.getStopCount() * 100D;
		}
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_NULL_STOP_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.AvoidableStops));
	}

	@Override
	public RankingData getBreakingDistancePercentage() {
		double percentage = 0D;
		// Both values must be positive, otherwise the grade is 0.
		if (ecoCluster.getBrakeDistance() > 0 && ecoCluster.getDistance() > 0) {
			percentage = 100 * (ecoCluster.getBrakeDistance()
					/ ecoCluster.getDistance());
		}
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_BREAKING_DISTANCE_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.BreakingDistance));
	}

	@Override
	public RankingData getCoastingModePercentage() {
		// Starts at 100, so a cluster with no distance outside cruise control scores full
		// coasting.
		double percentage = 100D;
		if (ecoCluster.getDistanceWithoutCruiseControl() > 0D) {
			percentage = 100D * (ecoCluster
					.getDistanceInCoastingModeBestFmsVersion()
					/ ecoCluster.getDistanceWithoutCruiseControl());
		}
		return new RankingData(RoundHelper.round(percentage, 1),
				persistencer
				.loadString("ECO_GRADE_COASTING_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.CoastingMode));
	}

	@Override
	public RankingData getCruiseControlUsagePercentage() {
		double percentage = 100D;
		
		// Stays true when either time is zero; the next condition then fails on the same checks
		// and the default 100 is kept.
		boolean cruiseControlDrivingTimeisHigherThanSetting = true;
		if (ecoCluster
				.getDrivingTimeOverRecommendedCruiseControlSpeed()
				.getTotalSeconds() > 0D
				&& ecoCluster.getDrivingTime().getTotalSeconds() > 0D) {
			double cruiseControlDrivingTimePercentage = ecoCluster
					.getDrivingTimeOverRecommendedCruiseControlSpeed()
					.getTotalSeconds()
					/ ecoCluster.getDrivingTime().getTotalSeconds();

			// Compares a 0-to-1 ratio, not a percentage, with the stored threshold: 1800 s over
			// recommended speed in 3600 s of driving is 0.5.
			cruiseControlDrivingTimeisHigherThanSetting = cruiseControlDrivingTimePercentage > persistencer
					.loadDouble("ECO_GRADE_CRUISE_CONTROL_MIN_PERCENTAGE_IN_RECOMMENDED_SPEED");
		}
		if (ecoCluster
				.getDrivingTimeOverRecommendedCruiseControlSpeed()
				.getTotalSeconds() > 0D
				&& ecoCluster.getDrivingTime().getTotalSeconds() > 0D
				&& cruiseControlDrivingTimeisHigherThanSetting) {

			// Share of the over-recommended-speed time spent with cruise control at the
			// recommended speed. With 0.5 above a 0.3 threshold, 900 s of 1800 s gives 50.0; at or
			// below the threshold the score stays 100.
			percentage = 100D * (ecoCluster

			.getDrivingTimeWithRecommendedCruiseControlSpeed()
					.getTotalSeconds()
					/ ecoCluster
							.getDrivingTimeOverRecommendedCruiseControlSpeed()
							.getTotalSeconds());
		}

		return new RankingData(RoundHelper.round(percentage, 1),
				persistencer
				.loadString("ECO_GRADE_CRUISE_CONTROL_USAGE_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.CruiseControlUsage));
	}

	@Override
	public RankingData getDrivingInEngineSpeedLimitPercentage() {
		double percentage = 0D;
		// Pre-loads the FMS2 string id; the older-version branch overwrites it.
		String stringId = persistencer.loadString("ECO_GRADE_ENGINE_LIMIT_FMS2_KEY");
		double divisor = 0D;
		double dividend = 0D;

		// This guard applies to both branches, but the FMS2 branch divides by total driving time
		// instead, for example 1200 s of 3600 s gives 33.3.
		if (ecoCluster.getDrivingTimeWithoutCruiseControl().getTotalSeconds() > 0D) {

			if (ecoCluster.getFmsVersion().isAtLeastVersion(FMSVersion.FMS2)) {
				dividend = ecoCluster.getDurationInEngineSpeedLimitFms2()
						.getTotalSeconds();
				divisor = ecoCluster.getDrivingTime().getTotalSeconds();
			} else {
				// Before FMS2, only driving time without cruise control serves as the base.
				stringId = persistencer.loadString("ECO_GRADE_ENGINE_LIMIT_KEY");
				dividend = ecoCluster.getDurationInEngineSpeedLimit()
						.getTotalSeconds();
				divisor = ecoCluster.getDrivingTimeWithoutCruiseControl()
						.getTotalSeconds();
			}
			percentage = 100D * (dividend / divisor);
		}
		return new RankingData(RoundHelper.round(percentage, 1), stringId,
				getWeigthFactor(EcoTotalRankingWeightingKey.DrivingInEngineSpeedLimit));
	}

	@Override
	public RankingData getDrivingInSpeedLimitPercentage() {
		double percentage = 0D;
		String stringId = persistencer
				.loadString("ECO_GRADE_SPEED_LIMIT_FMS2_KEY");
		double divisor = 0D;
		double dividend = 0D;

		// Same structure as the engine-speed grade: FMS2 or later uses the FMS2 duration over full
		// driving time, older versions the plain duration over time without cruise control.
		if (ecoCluster.getDrivingTimeWithoutCruiseControl().getTotalSeconds() > 0D) {

			if (ecoCluster.getFmsVersion().isAtLeastVersion(FMSVersion.FMS2)) {
				dividend = ecoCluster.getDurationInSpeedLimitFms2()
						.getTotalSeconds();
				divisor = ecoCluster.getDrivingTime().getTotalSeconds();
			} else {
				stringId = persistencer.loadString("ECO_GRADE_SPEED_LIMIT_KEY");
				dividend = ecoCluster.getDurationInSpeedLimit()
						.getTotalSeconds();
				divisor = ecoCluster.getDrivingTimeWithoutCruiseControl()
						.getTotalSeconds();
			}
			percentage = 100D * (dividend / divisor);
		}

		return new RankingData(RoundHelper.round(percentage, 1), stringId,
				getWeigthFactor(EcoTotalRankingWeightingKey.DrivingInSpeedLimit));
	}

	@Override
	public Duration getDuration() {

		// Difference of the end and start getTime values, wrapped in a new Duration.
		return new Duration(ecoCluster.getEndTime().getTime()
				- ecoCluster.getStartTime().getTime());
	}

	@Override
	public RankingData getEcoDrivingRanking() {
		List<RankingData> gradeList = new ArrayList<RankingData>();

		gradeList.add(getDrivingInEngineSpeedLimitPercentage());
		gradeList.add(getHeavyBrakingPercentage());
		gradeList.add(getDrivingInSpeedLimitPercentage());
		gradeList.add(getEngineRuntimeAtStandingPercentage());
		gradeList.add(getAvoidableStopsPercentage());

		// A stored flag picks which preventive-driving grade enters the list; both variants use
		// the PreventiveDriving weight.
		if (persistencer
				.loadBoolean("ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO")) {
			gradeList.add(getImprovedPreventiveDrivingPercentage());
		} else {
			gradeList.add(getPreventiveDrivingPercentage());
		}

		gradeList.add(getCoastingModePercentage());
		gradeList.add(getBreakingDistancePercentage());
		gradeList.add(getCruiseControlUsagePercentage());
		double accumulatedGrade = 0;

		int totalWeightingFactor = 0;
		// Weighted mean over all nine grades: grades 80 with weight 2 and 50 with weight 1 give
		// (160 + 50) / 3 = 70.0.
		for (RankingData gradeData : gradeList) {
			accumulatedGrade += gradeData.getGrade()
					* gradeData.getWeightFactor();
			totalWeightingFactor += gradeData.getWeightFactor();
		}
		// Only the grade is set on the returned TotalRankingData.
		TotalRankingData result = new TotalRankingData();
		result.setGrade(RoundHelper.round(accumulatedGrade
				/ (double) totalWeightingFactor, 1));
		return result;
	}

	@Override
	public RankingData getEngineRuntimeAtStandingPercentage() {

		double engineRuntimeAtStanding = ecoCluster
				.getEngineRuntimeAtStanding().getTotalSeconds();
		double engineRuntime = ecoCluster.getEngineRuntime().getTotalSeconds();
		// No engine runtime gives 0 instead of dividing by zero.
		double percentage = engineRuntime > 0D ? engineRuntimeAtStanding / engineRuntime * 100 : 0D;
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_ENGINE_STAND_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.EngineRuntimeAtStanding));
	}

	@Override
	public RankingData getHeavyBrakingPercentage() {
		// Heavy-braking seconds as a share of all braking seconds; 0 when there was no braking.
		double percentage = ecoCluster.getBrakeDuration().getTotalSeconds() > 0D ? ecoCluster.getDurationWithHeavyBreaking()
				.getTotalSeconds()
				/ ecoCluster.getBrakeDuration().getTotalSeconds() * 100D : 0D;
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_HEAVY_BRAKE_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.HeavyBraking));
	}

	@Override
	public RankingData getImprovedPreventiveDrivingPercentage() {
		double percentage = 0D;

		// Null-checks the total time before reading its duration, unlike
		// getPreventiveDrivingPercentage.
		if (ecoCluster.getImprovedPreventiveDrivingTotalTime() != null
				&& ecoCluster.getImprovedPreventiveDrivingTotalTime()
						.getDuration() > 0D) {
			percentage = ecoCluster.getImprovedPreventiveDrivingBreakingTime()
					.getTotalSeconds()
					/ ecoCluster.getImprovedPreventiveDrivingTotalTime()
							.getTotalSeconds() * 100D;
		}
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_IMPROVED_PREVENTIVE_DRIVING_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.PreventiveDriving));
	}

	@Override
	public RankingData getPreventiveDrivingPercentage() {
		double percentage = 0D;

		if (ecoCluster.getPreventiveDrivingTotalTime().getDuration() > 0D) {
			percentage = 100D * (ecoCluster.getPreventiveDrivingBreakingTime()
					.getTotalSeconds()
					/ ecoCluster.getPreventiveDrivingTotalTime()
							.getTotalSeconds());
		}
		return new RankingData(RoundHelper.round(percentage, 1), 
				persistencer
				.loadString("ECO_GRADE_PREVENTIVE_DRIVING_KEY"),
				getWeigthFactor(EcoTotalRankingWeightingKey.PreventiveDriving));
	}

	@Override
	public Duration getStandingTime() {

		// Standing time is the part of the cluster duration that was not driving time.
		return ecoCluster.getDuration().subtractDurationToNewInstance(
				ecoCluster.getDrivingTime());
	}

	@Override
	public Double getTotalDistance() {

		// Computed from the odometer readings rather than read from the cluster's stored distance.
		return ecoCluster.getEndOdometer() - ecoCluster.getStartOdometer();
	}

	@Override
	public Double getTotalFuelConsumption() {

		// Computed from the cumulative fuel counter at start and end.
		return ecoCluster.getEndTotalFuel() - ecoCluster.getStartTotalFuel();
	}
	

	@Override
	public void setEcoCluster(IEcoCluster ecoCluster) {
		this.ecoCluster = ecoCluster;
	}
	
	@Override
	public void setPersistencer(IExtendedPersistencer persistencer) {
		this.persistencer = persistencer;
	}

	IExtendedPersistencer getPersistencer() {
		return persistencer;
	}
}
