/*
 * Computes eco rating figures once a cluster and a persistencer have been handed over through the
 * two setters. Ranking getters return RankingData objects, while averages, totals and durations
 * come back as boxed values.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;

public interface IEcoClusterCalculator extends Serializable
{
	void setEcoCluster(IEcoCluster ecoCluster);

	void setPersistencer(IExtendedPersistencer persistencer);
	
	// Gesamtranking
	RankingData getEcoDrivingRanking();
	
	// Beschleunigungsmanagement
	RankingData getPreventiveDrivingPercentage();

	RankingData getImprovedPreventiveDrivingPercentage();
	
	RankingData getDrivingInSpeedLimitPercentage();
	
	RankingData getDrivingInEngineSpeedLimitPercentage();
	
	// Bremsmanagement
	RankingData getBreakingDistancePercentage();

	RankingData getCoastingModePercentage();
	
	RankingData getHeavyBrakingPercentage();

	// Allgemein
	RankingData getEngineRuntimeAtStandingPercentage();

	RankingData getCruiseControlUsagePercentage();
	
	RankingData getAvoidableStopsPercentage();

	/**
	 * The tendency getters take a total distance as an argument, unlike getAverageSpeed and
	 * getAverageFuelConsumption.
	 */
	Double getAverageSpeedTendence(Double total_distance);
	
	Double getAverageSpeed(); 

	Double getAverageSpeedWithCC();
	
	Double getAverageFuelConsumption();

	Double getAverageFuelConsumptionWithoutPTO();
	
	Double getTotalDistance();
	
	/**
	 * In Liter
	 */
	Double getTotalFuelConsumption();
	
	Double getAverageFuelConsumptionTendence(Double total_distance);

	Duration getStandingTime();

	Duration getDuration();
}
