/*
 * Feeds FMS data from an IFmsManager into a main eco processing logic and, when configured, into a
 * second logic with a custom cluster length. It checks each EcoFmsMessage the main logic finishes
 * before sending it through MainProcessingLogic, and it owns the aggregator that bundles clusters.
 * start() registers the listeners and the aggregator, then resets a stored aggregated cluster
 * whose protocol version is not "5". stop() unregisters the same objects, so both must choose the
 * same logic as the one holding the aggregator.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.ecofms.EcoFmsMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.AltitudeDifferenceTestFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.GpsBasedFmsManager;
import de.obvitix.mobile.android.spedionapp.ui.eco.EcoActivity;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.aggregation.EcoFmsAggregator;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsClusterListener;
import de.obvitix.mobile.fms.aggregation.IEcoFmsAggregator;
import de.obvitix.mobile.fms.model.IDriver;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IVehicle;
import de.obvitix.mobile.fms.processing.EcoProcessingLogic;
import de.obvitix.mobile.fms.processing.IEcoClusterListener;
import de.obvitix.mobile.fms.processing.IEcoProcessingLogic;

import java.io.IOException;

public class EcoFmsManager implements IServiceWorker {

	public static final String MSG_LOG_FILE_DIR = "/Logs/";

	public static final String MSG_LOG_FILE_NAME = "EcoFmsManagerLog.txt";
	private final IEcoProcessingLogic ecoProcessingLogic;
	private final IEcoProcessingLogic customTimespanEcoProcessingLogic;

	private final IFmsManager fmsManager;

	private final IEcoFmsAggregator ecofmsAggregator;

	private final MainProcessingLogic mainProcessingLogic;

	private final ContextWrapper context;

	/**
	 * Passes each FMS sample to the main logic and then, if present, to the custom one. An
	 * exception is logged and swallowed so it does not escape the listener, but if the main logic
	 * throws, the custom one misses that sample.
	 */
	private final IFmsDataListener fmsDataListener = new IFmsDataListener() {

		@Override
		public void onFmsDataChange(FmsData data) {

			try {
				ecoProcessingLogic.setData(data);

				if(customTimespanEcoProcessingLogic != null) {
					customTimespanEcoProcessingLogic.setData(data);
				}
			} catch (Exception e) {
				LogEx.e("Error at processing FMS Data in EcoProcessingLogic" , e);
			}
			
		}

		@Override
		public void onFmsDataTimeout() {
		}

	};

	/**
	 * Handles clusters finished by the main logic only; a null cluster or anything that is not an
	 * EcoFmsMessage is ignored.
	 */
	private final IEcoClusterListener sendEcoMessageClusterListener = new IEcoClusterListener() {

		@Override
		public void process(IEcoCluster cluster) {

			if (cluster != null && cluster instanceof EcoFmsMessage) {
				EcoFmsMessage ecofmsCluster = (EcoFmsMessage) cluster;

				// When the message has no vehicle ID, its PINs are checked against the vehicle and
				// driver stored in preferences. A vehicle mismatch drops the whole message, while
				// a driver mismatch only clears driverPIN, so the data is still sent without a
				// driver.
				if (ecofmsCluster.vehicleID == null) {

					// security checks for saved vehicle/driver data
					IVehicle vehicle = Vehicle
							.loadFromPreference(EcoFmsManager.this.context);

					if (vehicle == null
							|| !vehicle.getPin().equals(
									ecofmsCluster.vehiclePIN)) {
						LogEx.e("EcoMessage does not match current vehicle => discard");
						return;
					}

					IDriver driver = Driver.loadFromPreference(context);

					if (driver == null
							|| !driver.getPin().equals(ecofmsCluster.driverPIN)) {
						LogEx.e("EcoMessage does not match current driver => remove driverPin");
						ecofmsCluster.driverPIN = null;
					}
				}

				// A message whose end odometer or end total fuel is null or zero is logged and
				// dropped. For example, endOdometer 0.0 with endTotalFuel 1200.0 is still invalid.
				if (isInvalidEcoMessage(ecofmsCluster)) {
					logEcoCluster("Discard invalid ecoMessage ", ecofmsCluster);
					return;
				}

				// App version and UID are set only after the checks pass, so discarded messages
				// get neither, and the UID exists before the message is sent and logged.
				ecofmsCluster.setAppVersion(DeviceInfoHelper
						.getAppVersion(context));

				ecofmsCluster.generateUIDForMessage();

				mainProcessingLogic.send(ecofmsCluster);

				logEcoCluster("", ecofmsCluster);
			}
		}

	};

	private final IAggregatedEcoFmsClusterListener sendEcoBundleAggregatedEcoFmsClusterListener;

	public EcoFmsManager(MainProcessingLogic mainProcessingLogic,
			IFmsManager fmsManager, ContextWrapper context,
			IAggregatedEcoFmsClusterListener aggregateListener) {
		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
		this.fmsManager = fmsManager;

		// Cluster length for the main logic comes from preferences, defaulting to 900000.
		long maxClusterLength = PrefsHelper.loadLongPref(context,
				"ECO_DRIVING_MAX_CLUSTER_LENGTH",
				900000L);

		ecoProcessingLogic = new EcoProcessingLogic(new EcoFmsInfo(context),
				new PrefsPersistencer(context), maxClusterLength);

		long customMaxClusterLength = PrefsHelper.loadLongPref(context,
				"ECO_DRIVING_MAX_CLUSTER_LENGTH_FOR_IN_APP_DISPLAYING",
				-1L);

		// The second logic is built only for a positive custom length that differs from the main
		// one. A custom 3600000 with main 900000 creates it, while the default -1 or a value of
		// 900000 leaves it null, which is why every use checks for null.
		if (customMaxClusterLength > 0 && customMaxClusterLength != maxClusterLength) {

			customTimespanEcoProcessingLogic = new EcoProcessingLogic(
					new EcoFmsInfo(context), new PrefsPersistencer(context),
					customMaxClusterLength);

		}else {
			customTimespanEcoProcessingLogic = null;
		}

		// The aggregator, like each processing logic, gets its own PrefsPersistencer instance.
		ecofmsAggregator = new EcoFmsAggregator(
				new AggregatedEcoClusterFactory(context),
				new PrefsPersistencer(context));
		sendEcoBundleAggregatedEcoFmsClusterListener = aggregateListener;
	}

	private String getEcoClusterLogString(EcoFmsMessage cluster) {
		return "vehiclePIN=" + cluster.vehiclePIN + ",driverPIN="
				+ cluster.driverPIN + ",startTime="
				+ DateUtilities.toGermanString(cluster.startTime) + ",endTime="
				+ DateUtilities.toGermanString(cluster.endTime)
				+ ",startOdometer=" + cluster.startOdometer + ",endOdometer="
				+ cluster.endOdometer + ",MsgId=" + cluster.getID();
	}

	private boolean isInvalidEcoMessage(EcoFmsMessage cluster) {
		return cluster == null
				|| (cluster.endOdometer == null || cluster.endOdometer == 0d)
				|| (cluster.endTotalFuel == null || cluster.endTotalFuel == 0d);
	}

	/**
	 * returns true if other FMS Manager selected; simulation FMS Manager;
	 */
	private boolean isValidFmsManager() {

		// Rejects GPS-based FMS managers except the altitude-difference test subclass; every other
		// manager type counts as valid.
		if (fmsManager instanceof GpsBasedFmsManager) {

			if (fmsManager instanceof AltitudeDifferenceTestFmsManager
					) {
				return true;
			}

			return false;
		}

		// allow non gps based fmsManagers;
		return true;
	}

	/**
	 * Failures while writing the log file are caught and logged, so they do not interrupt the
	 * sending path.
	 */
	private void logEcoCluster(String title, EcoFmsMessage cluster) {
		try {
			LogFileWriter.write(title + getEcoClusterLogString(cluster),
					MSG_LOG_FILE_DIR, MSG_LOG_FILE_NAME);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	/**
	 * Only the main logic finishes its cluster; the custom logic is just reset, so its partial
	 * cluster is dropped.
	 */
	public void finishCurrentCluster(Integer overrideMaxClusterLength) {
		if (ecoProcessingLogic != null) {
			ecoProcessingLogic.finishCurrentCluster(overrideMaxClusterLength);
		}


		if (customTimespanEcoProcessingLogic != null) {
			customTimespanEcoProcessingLogic.reset();
		}
	}

	public IAggregatedEcoFmsCluster getAggregatedCluster() {
		return ecofmsAggregator.getCluster();
	}

	/**
	 * Returns null when demo data cannot be loaded. A loaded cluster is recalculated against
	 * itself and flagged as demo before it is returned.
	 */
	public IAggregatedEcoFmsCluster getDemoData()
	{
		try {

			IAggregatedEcoFmsCluster cluster = EcoActivity.loadDemoData(context);

			cluster.refreshCalculator(cluster);
			cluster.setIsDemoMode();

			return cluster;

		} catch (ClassNotFoundException | IOException e) {
			LogEx.e(e);
		}

		return null;
	}

	@Override
	public boolean isEnabled() {
		// Enabled only with a non-null, accepted FMS manager and the ECO_MODUL_ENABLED preference
		// set.
		return !(fmsManager == null || !isValidFmsManager())
				&& PrefsHelper.loadBooleanPref(context, "ECO_MODUL_ENABLED");
	}

	/**
	 * Clears only the aggregated cluster; resetEcoCluster is the call that clears the processing
	 * logics' clusters.
	 */
	public void reset() {
		ecofmsAggregator.reset();
	}

	public void resetEcoCluster() {
		if (ecoProcessingLogic != null) {
			ecoProcessingLogic.reset();
		}

		if (customTimespanEcoProcessingLogic != null) {
			customTimespanEcoProcessingLogic.reset();
		}
	}

	@Override
	public void start() {


		// Exactly one logic feeds the aggregator, so aggregated figures follow the custom cluster
		// length whenever one is configured. Only the main logic emits messages for sending.
		if (customTimespanEcoProcessingLogic != null) {
			customTimespanEcoProcessingLogic.registerAggregator(ecofmsAggregator);
		}else {
			ecoProcessingLogic.registerAggregator(ecofmsAggregator);
		}



		ecofmsAggregator.register(sendEcoBundleAggregatedEcoFmsClusterListener);

		ecoProcessingLogic.register(sendEcoMessageClusterListener);
		fmsManager.registerFmsDataListener(fmsDataListener);

		// The version check runs after all registrations; a missing stored cluster is left alone.
		IAggregatedEcoFmsCluster cluster = ecofmsAggregator.getCluster();

		// reset a stored cluster that was built with another eco protocol version
		if (cluster != null
				&& !"5".equals(ecofmsAggregator.getCluster()
						.getEcoProtocolVersion())) {
			LogEx.e("Resetting Eco Cluster, ecoProtocolVersion has changed. old: "
					+ ecofmsAggregator.getCluster().getEcoProtocolVersion()
					+ ", new: " + "5");

			reset();
		}
	}

	@Override
	public void stop() {
		// Undoes what start registered, choosing the aggregator's logic by the same null test so
		// the right registration is removed.
		fmsManager.unregisterFmsDataListener(fmsDataListener);

		ecoProcessingLogic.unRegister(sendEcoMessageClusterListener);
		ecofmsAggregator
				.unRegister(sendEcoBundleAggregatedEcoFmsClusterListener);

		if (customTimespanEcoProcessingLogic != null) {
			customTimespanEcoProcessingLogic.unRegisterAggregator(ecofmsAggregator);
		}else {
			ecoProcessingLogic.unRegisterAggregator(ecofmsAggregator);
		}
	}

	@Override
	public void dispose() {
	}

}
