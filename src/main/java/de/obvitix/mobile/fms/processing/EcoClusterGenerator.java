/*
 * Splits a stream of FMS data samples into consecutive eco clusters and fills each cluster with
 * statistics from a fixed list of IFmsAlgorithm instances. setData first decides whether a sample
 * still belongs to the open cluster. It then feeds each accepted sample to every algorithm and
 * moves the cluster's end values forward, and after that it decides whether a cluster boundary is
 * reached. At a boundary, finishCurrentCluster lets every algorithm write its result into the
 * cluster, hands the cluster to the IEcoProcessingLogic for publishing and resets the algorithms;
 * a new cluster is then created from the triggering sample unless that sample is timed out. The
 * open cluster, the reset flag and the algorithm list are shared between these steps, and all
 * algorithms share one CachedPersistencer that wraps the supplied persistencer.
 */
package de.obvitix.mobile.fms.processing;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.fms.algorithm.IFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.altitude.DownAltitudeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.altitude.UpAltitudeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.average.AxelWeightAverageFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.average.EngineSpeedAverageFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.BrakeCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.ClutchCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.ClutchWithLoadCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.HeavyBrakeCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.NullStopCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.count.StopCountFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.BrakeDistanceDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceInCoastingFms2Algorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceInCoastingFms2IncludeCruiseControlDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceInCoastingFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceOverRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceWithCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceWithRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceWithoutCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.DistanceWithoutRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.ExtremeHighEngineSpeedDistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.ExtremeHighVehicleSpeedDistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionAtStandDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionAtStandWithHighEngineSpeedDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionAtStandWithoutPtoDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionWithCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionWithPtoDifferenceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.FuelConsumptionWithoutCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.HighEngineSpeedDistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.HighEngineSpeedFms2DistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.HighVehicleSpeedDistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.HighVehicleSpeedFms2DistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.difference.RetarderSelectionDistanceFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.AccelerationGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.AcceleratorPedalPositionGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.EngineSpeedGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.RetarderModeGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.RetarderSelectionGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.group.VehicleSpeedGroupFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.max.EngineSpeedMaxFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.telltale.TellTaleStateFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.BreakingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.DrivingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.DrivingTimeWithPTOFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeAtStandingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeAtStandingWithPTOTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.EngineRuntimeWithPtoTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.ExtremeHighEngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.ExtremeHighVehicleSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.HeavyBreakingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.HighEngineSpeedFms2TimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.HighEngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.HighVehicleSpeedFms2TimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.HighVehicleSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.ImprovedPreventiveDrivingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.KickdownTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.OptimalEngineSpeedTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.PreventiveDrivingTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.RetarderSelectionTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.TimeInCoastingFms2Algorithm;
import de.obvitix.mobile.fms.algorithm.time.TimeInCoastingFms2IncludeCruiseControlTimeFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.TimeInCoastingFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.DrivingTimeOverRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.DrivingTimeWithCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.DrivingTimeWithRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.DrivingTimeWithoutCruiseControlFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.DrivingTimeWithoutRecommendedCruiseControlSpeedFmsAlgorithm;
import de.obvitix.mobile.fms.algorithm.time.cruiseControl.EngineRuntimeWithCruiseControlTimeFmsAlgorithm;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.ICustomer;
import de.obvitix.mobile.fms.model.IDriver;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.ILocation;
import de.obvitix.mobile.fms.model.IPersistencer;
import de.obvitix.mobile.fms.model.IRequiredEcoFmsInfos;
import de.obvitix.mobile.fms.model.IVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The EcoClusterGenerator processes all incoming FMS data and produces all
 * results in an IEcoCluster.<br>
 * A new cluster is started if there is no current {@link IEcoCluster}, after
 * a reset or after the maximum cluster duration.<br>
 */
public class EcoClusterGenerator {

	/**
	 * Written into every new cluster by setStartValues as its eco protocol version.
	 */
	public static final String _ECO_PROTOCOL_VERSION = "5";

	private final IRequiredEcoFmsInfos ecoFmsInfos;
	/**
	 * Limit on the span from a cluster's start time to an incoming sample's timestamp;
	 * startNewCluster closes the cluster once that span reaches or exceeds it. EcoProcessingLogic
	 * documents it in milliseconds.
	 */
	private final long maxClusterDuration;
	private final IEcoProcessingLogic processingLogic;

	private final IExtendedPersistencer persistencer;
	/**
	 * Built once in setUpAlgorithms; its order is the order in which every sample is fed, results
	 * are written and state is reset.
	 */
	private List<IFmsAlgorithm> algorithms;
	/**
	 * The open cluster, or null before the first cluster is created and between finishing one
	 * cluster and creating the next, for example after a timed-out sample.
	 */
	private IEcoCluster currentCluster;

	/**
	 * Pending request to close the open cluster; it is set by reset() or when
	 * isDataForCurrentCluster rejects a sample, and startNewCluster clears it when it acts on it.
	 */
	private boolean reset = false;

	/**
	 * Creates a new {@link EcoClusterGenerator} with the given parameters.
	 */
	protected EcoClusterGenerator(IRequiredEcoFmsInfos ecoFmsInfos, IEcoProcessingLogic processingLogic, IPersistencer persistencer, long maxClusterDuration) {
		this.currentCluster = null;
		this.ecoFmsInfos = ecoFmsInfos;
		this.processingLogic = processingLogic;
		// Every algorithm receives this same CachedPersistencer instance rather than the raw
		// persistencer passed in.
		this.persistencer = new CachedPersistencer(persistencer);;
		this.maxClusterDuration = maxClusterDuration;

		// Must stay the last step: setUpAlgorithms reads ecoFmsInfos for the tell-tale algorithm
		// and hands this.persistencer to every algorithm, so both fields have to be assigned
		// first.
		setUpAlgorithms();
	}

	/**
	 * Replaces the open cluster with a fresh one from the factory in ecoFmsInfos and stamps start
	 * values from the sample; it does not finish or publish the old cluster, so callers run
	 * finishCurrentCluster first.
	 */
	private void createNewCluster(IFmsData fmsData) {
		// start new Cluster
		this.currentCluster = this.ecoFmsInfos.getEcoClusterFactory().create();
		this.setStartValues(this.currentCluster, fmsData);
	}

	/**
	 * Rejects a sample that is flagged as timed out, or that arrives more than 30000 after the
	 * open cluster's end time as measured by DateUtilities.getDuration. For example, end time plus
	 * 31000 is rejected, while exactly 30000 is still accepted. Without an open cluster or an end
	 * time, only the timeout flag counts.
	 */
	private boolean isDataForCurrentCluster(IEcoCluster currentCluster, IFmsData fmsData) {
		// Pruefe ob die Daten noch zum aktuellen Cluster gehoeren
		if (fmsData.isValueTimeouted() || (currentCluster != null && currentCluster.getEndTime() != null && DateUtilities.getDuration(currentCluster.getEndTime(), fmsData.getTimestampOfFmsData()) > 30000)) {
			if (currentCluster != null)
				System.out.println("EcoClusterGen isDataForCurrentCluster: " + DateUtilities.getDuration(currentCluster.getEndTime(), fmsData.getTimestampOfFmsData()) + " Timeouted " + fmsData.isValueTimeouted());

			// Setting the flag, instead of closing the cluster here, lets setData finish the
			// cluster through its normal boundary path; the rejected sample is never fed into the
			// old cluster, so its end values stay at the last accepted sample.
			this.reset = true;
			System.out.println("EcoClusterGen isDataForCurrentCluster: -> false");
			return false;
		}
		return true;
	}

	/**
	 * Runs after results are written, so each algorithm starts the next cluster from empty state.
	 */
	private void resetAllAlgorithms() {
		for (IFmsAlgorithm algorithm : this.algorithms)
			algorithm.reset();
	}

	private void setDataByAllAlgorithms(IFmsData fmsData) {
		for (IFmsAlgorithm algorithm : this.algorithms)
			algorithm.setData(fmsData);
	}

	/**
	 * Called for each sample fed to an open cluster, so the end values reflect the latest sample
	 * added to it.
	 */
	private void setEndValues(IEcoCluster cluster, IFmsData fmsData) {
		cluster.setEndTime(fmsData.getTimestampOfFmsData());
		cluster.setEndDeviceTime(fmsData.getDeviceTimeOfDataReceiving());

		ILocation location = this.ecoFmsInfos.getGps().getCurrentLocation();
		// Without a GPS fix, the end coordinates keep whatever an earlier sample set, or stay
		// unset.
		if (location != null) {
			cluster.setEndLatitude(location.getLatitude());
			cluster.setEndLongitude(location.getLongitude());
		}

		cluster.setEndOdometer(fmsData.getTotalDistance());
		cluster.setEndTotalFuel(fmsData.getTotalFuelConsumption());
		cluster.setEndFuelLevel(fmsData.getFuelLevel());
		cluster.setEndEngingeHours(fmsData.getEngineHours());

		// Distance is the end odometer minus the start odometer, rounded to three places by
		// RoundHelper; for example, a start of 1000.1234 and an end of 1012.5678 give 12.4444,
		// stored as 12.444.
		double distance = cluster.getEndOdometer().doubleValue() - cluster.getStartOdometer().doubleValue();
		distance = RoundHelper.round(distance, 3);
		cluster.setDistance(distance);
	}

	/**
	 * Every algorithm gets the one CachedPersistencer held in this.persistencer.
	 */
	private void setPersistencerToAllAglos() {
		for (IFmsAlgorithm algorithm : this.algorithms) {
			algorithm.setPersistencer(this.persistencer);
		}
	}

	/**
	 * Each algorithm writes its own aggregated values into the cluster; this has to happen before
	 * the algorithms are reset.
	 */
	private void setResultsByAllAlgorithms(IEcoCluster cluster) {
		for (IFmsAlgorithm algorithm : this.algorithms) {
			algorithm.setResult(cluster);
		}
	}

	/**
	 * Stamps identity and starting counters once per cluster; customer, vehicle, driver and GPS
	 * are optional, and their fields stay unset when they are missing.
	 */
	private void setStartValues(IEcoCluster cluster, IFmsData fmsData) {
		cluster.setStartTime(fmsData.getTimestampOfFmsData());
		cluster.setStartDeviceTime(fmsData.getDeviceTimeOfDataReceiving());

		ICustomer customer = this.ecoFmsInfos.getCustomer();
		if (customer != null) {
			cluster.setCustomerID(customer.getID());
		}

		IVehicle vehicle = this.ecoFmsInfos.getVehicle();
		if (vehicle != null) {
			cluster.setVehiclePIN(vehicle.getPin());
		}

		IDriver driver = this.ecoFmsInfos.getDriver();
		if (driver != null) {
			// Driver PIN and card number are set independently, so a driver with only one of them
			// still contributes it.
			if (driver.getPin() != null)
				cluster.setDriverPIN(driver.getPin());

			if (driver.getDriverCardNumber() != null)
				cluster.setDriverCardNumber(driver.getDriverCardNumber());
		}

		ILocation location = this.ecoFmsInfos.getGps().getCurrentLocation();
		if (location != null) {
			cluster.setStartLatitude(location.getLatitude());
			cluster.setStartLongitude(location.getLongitude());
		}

		// The start odometer is the baseline for the distance computed in setEndValues.
		cluster.setStartOdometer(fmsData.getTotalDistance());
		cluster.setStartTotalFuel(fmsData.getTotalFuelConsumption());
		cluster.setStartFuelLevel(fmsData.getFuelLevel());
		cluster.setStartEngineHours(fmsData.getEngineHours());
		cluster.setFmsVersion(fmsData.getFMSVersion());
		cluster.setEcoProtocolVersion(EcoClusterGenerator._ECO_PROTOCOL_VERSION);
	}

	/**
	 * Builds the full algorithm list; the axle weight algorithm is added five times with indices 1
	 * to 5, and the tell-tale algorithm receives the cluster factory.
	 */
	private void setUpAlgorithms() {
		this.algorithms = new ArrayList<IFmsAlgorithm>();

		// average
		this.algorithms.add(new EngineSpeedAverageFmsAlgorithm());

		// count
		this.algorithms.add(new BrakeCountFmsAlgorithm());
		this.algorithms.add(new HeavyBrakeCountFmsAlgorithm());
		this.algorithms.add(new ClutchCountFmsAlgorithm());
		this.algorithms.add(new ClutchWithLoadCountFmsAlgorithm());

		// difference
		this.algorithms.add(new BrakeDistanceDifferenceFmsAlgorithm());
		this.algorithms.add(new DistanceInCoastingFmsAlgorithm());
		this.algorithms.add(new DistanceInCoastingFms2Algorithm());
		this.algorithms.add(new DistanceInCoastingFms2IncludeCruiseControlDifferenceFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionAtStandDifferenceFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionAtStandWithoutPtoDifferenceFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionWithPtoDifferenceFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionAtStandWithHighEngineSpeedDifferenceFmsAlgorithm());

		// group
		this.algorithms.add(new EngineSpeedGroupFmsAlgorithm());
		this.algorithms.add(new RetarderSelectionGroupFmsAlgorithm());
		this.algorithms.add(new RetarderModeGroupFmsAlgorithm());
		this.algorithms.add(new RetarderSelectionTimeFmsAlgorithm());
		this.algorithms.add(new RetarderSelectionDistanceFmsAlgorithm());
		this.algorithms.add(new VehicleSpeedGroupFmsAlgorithm());

		// max
		this.algorithms.add(new EngineSpeedMaxFmsAlgorithm());

		// time
		this.algorithms.add(new BreakingTimeFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeTimeFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeAtStandingTimeFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeAtStandingWithHighEngineSpeedTimeFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeWithCruiseControlTimeFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeWithPtoTimeFmsAlgorithm());
		this.algorithms.add(new TimeInCoastingFmsAlgorithm());
		this.algorithms.add(new TimeInCoastingFms2Algorithm());
		this.algorithms.add(new TimeInCoastingFms2IncludeCruiseControlTimeFmsAlgorithm());
		this.algorithms.add(new HighVehicleSpeedTimeFmsAlgorithm());
		this.algorithms.add(new HighEngineSpeedTimeFmsAlgorithm());
		this.algorithms.add(new HighVehicleSpeedFms2TimeFmsAlgorithm());
		this.algorithms.add(new HighEngineSpeedFms2TimeFmsAlgorithm());
		this.algorithms.add(new OptimalEngineSpeedTimeFmsAlgorithm());

		this.algorithms.add(new AccelerationGroupFmsAlgorithm());
		this.algorithms.add(new DrivingTimeFmsAlgorithm());
		this.algorithms.add(new DrivingTimeWithPTOFmsAlgorithm());
		this.algorithms.add(new EngineRuntimeAtStandingWithPTOTimeFmsAlgorithm());
		this.algorithms.add(new HeavyBreakingTimeFmsAlgorithm());

		this.algorithms.add(new AxelWeightAverageFmsAlgorithm(1));
		this.algorithms.add(new AxelWeightAverageFmsAlgorithm(2));
		this.algorithms.add(new AxelWeightAverageFmsAlgorithm(3));
		this.algorithms.add(new AxelWeightAverageFmsAlgorithm(4));
		this.algorithms.add(new AxelWeightAverageFmsAlgorithm(5));

		this.algorithms.add(new StopCountFmsAlgorithm());
		this.algorithms.add(new NullStopCountFmsAlgorithm());
		
		this.algorithms.add(new UpAltitudeFmsAlgorithm());
		this.algorithms.add(new DownAltitudeFmsAlgorithm());
		
		this.algorithms.add(new DistanceWithCruiseControlFmsAlgorithm());
		this.algorithms.add(new DistanceWithoutCruiseControlFmsAlgorithm());
		this.algorithms.add(new ExtremeHighEngineSpeedTimeFmsAlgorithm());
		this.algorithms.add(new ExtremeHighVehicleSpeedTimeFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionWithCruiseControlFmsAlgorithm());
		this.algorithms.add(new FuelConsumptionWithoutCruiseControlFmsAlgorithm());
		this.algorithms.add(new KickdownTimeFmsAlgorithm());
		this.algorithms.add(new AcceleratorPedalPositionGroupFmsAlgorithm());
		this.algorithms.add(new ExtremeHighEngineSpeedDistanceFmsAlgorithm());
		this.algorithms.add(new ExtremeHighVehicleSpeedDistanceFmsAlgorithm());
		this.algorithms.add(new HighEngineSpeedDistanceFmsAlgorithm());
		this.algorithms.add(new HighVehicleSpeedDistanceFmsAlgorithm());
		this.algorithms.add(new HighEngineSpeedFms2DistanceFmsAlgorithm());
		this.algorithms.add(new HighVehicleSpeedFms2DistanceFmsAlgorithm());
		this.algorithms.add(new PreventiveDrivingTimeFmsAlgorithm());
		this.algorithms.add(new ImprovedPreventiveDrivingTimeFmsAlgorithm());
		this.algorithms.add(new DrivingTimeWithCruiseControlFmsAlgorithm());
		this.algorithms.add(new DrivingTimeWithoutCruiseControlFmsAlgorithm());
		this.algorithms.add(new DrivingTimeWithRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new DrivingTimeWithoutRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new DrivingTimeOverRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new DistanceWithRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new DistanceWithoutRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new DistanceOverRecommendedCruiseControlSpeedFmsAlgorithm());
		this.algorithms.add(new TellTaleStateFmsAlgorithm(this.ecoFmsInfos.getEcoClusterFactory()));

		// Runs after the list is complete so every entry gets the persistencer; a new algorithm
		// has to be added above this call or it receives none.
		this.setPersistencerToAllAglos();
	}

	/**
	 * A boundary is reached when no cluster is open, when a reset is pending, or when the span
	 * from the cluster's start to the sample reaches maxClusterDuration. For example, with a limit
	 * of 3600000, a start at 0 and a sample at 3600000 give 3600000 >= limit, so the cluster
	 * closes; that sample was already added to it as its end and then also becomes the first
	 * sample of the next cluster.
	 */
	private boolean startNewCluster(IFmsData fmsData) {
		// pruefe ob neues Cluster begonnen werden muss
		if (this.currentCluster == null) {
			return true;
		}

		if (this.reset) {
			// Clearing the flag here stops the following sample from closing the cluster that
			// setData is about to create.
			this.reset = false;
			return true;
		}

		long duration = DateUtilities.getDuration(this.currentCluster.getStartTime(), fmsData.getTimestampOfFmsData());

		return duration >= this.maxClusterDuration;
	}

	/**
	 * Can be used to force a close of the current cluster.
	 * 
	 * @param vehicleId
	 *            The vehicle ID set on the closed cluster
	 */
	public void finishCurrentCluster(Integer vehicleId) {
		// Without an open cluster, nothing is published and the algorithms are not reset.
		if (this.currentCluster == null)
			return;

		// setData passes null here, so clusters closed at a boundary carry a null vehicle ID; only
		// explicit callers supply one.
		this.currentCluster.setVehicleID(vehicleId);

		// Results are written before notification and before resetAllAlgorithms, so the published
		// cluster carries the values gathered since it started.
		this.setResultsByAllAlgorithms(this.currentCluster);
		// EcoProcessingLogic passes each listener a copy from getClonedCluster, so listeners do
		// not hold this instance.
		this.processingLogic.notifyListeners(this.currentCluster);
		this.resetAllAlgorithms();

		// Clearing the field makes the next setData start a fresh cluster via startNewCluster.
		this.currentCluster = null;
	}

	/**
	 * Processes an {@link IFmsData} and aggregates its values in the current
	 * cluster.<br>
	 * A new cluster is started, if there is no currently processed cluster or an
	 * existing cluster should be finished.<br>
	 * When a new cluster is started the last one will be finished and published
	 * to the registered IEcoClusterListeners.
	 */
	public void setData(IFmsData fmsData) {
		// Abfang von NullPointer Exceptions
		if (fmsData == null) {
			// A null sample changes no state.
			return;
		}

		// pruefe ob Wert noch in diese Cluster passt
		if (this.isDataForCurrentCluster(this.currentCluster, fmsData)) {
			// Accepted samples go to every algorithm even when no cluster is open yet; end values
			// are updated only when one exists.
			this.setDataByAllAlgorithms(fmsData);

			// Cluster updaten
			if (this.currentCluster != null) {
				this.setEndValues(this.currentCluster, fmsData);
			}
		}

		// pruefe ob neues Cluster begonnen werden muss
		if (this.startNewCluster(fmsData)) {

			// wenn es vorher ein Cluster gab, verarbeite es
			if (this.currentCluster != null) {
				System.out.println("EcoClusterGen Startnew OldCluster - old: " + this.currentCluster.getStartTimeAsString() + " -> " + this.currentCluster.getEndTimeAsString());
			}
			// Publishes and clears the old cluster before a new one replaces it; does nothing when
			// none was open.
			this.finishCurrentCluster(null);

			// A timed-out sample only closes the old cluster; because currentCluster stays null,
			// no new cluster opens until a sample arrives that is not timed out.
			if (!fmsData.isValueTimeouted()) {
				// starte neues Cluster falls Daten noch aktuell sind
				this.createNewCluster(fmsData);
				// und setze damit auch Daten zum neuen Cluster
				this.setDataByAllAlgorithms(fmsData);
				// The first sample sets both start and end values, so a cluster holding one sample
				// has a distance of 0.
				this.setEndValues(this.currentCluster, fmsData);

				System.out.println("EcoClusterGen Startnew NewCluster - new: " + this.currentCluster.getStartTimeAsString() + " -> " + this.currentCluster.getEndTimeAsString());
			}
			else {
				System.out.println("EcoClusterGen Startnew NewCluster - new: isTimeouted");
			}
		}
	}

	/**
	 * Only requests a boundary; the open cluster is closed and a new one is started on the next
	 * setData call, after that sample has been added to the old cluster if it fits.
	 */
	public void reset() {
		this.reset = true;
	}
}
