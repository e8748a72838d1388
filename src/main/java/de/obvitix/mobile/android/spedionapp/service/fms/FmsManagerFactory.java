/*
 * Maps an FMSManagerType, either passed in or read from the FMS_MANAGER_TYPE preference, to a
 * newly built IFmsManager. The manager is wired from an IDataProcessingServiceInterface and a
 * Bluetooth Low Energy scanner. getFmsManagerType turns the stored name into an enum value, and
 * every is* check and the two-argument get call it afresh, so the preference is read again each
 * time. The static list marks which types count as real.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2useD8.Cangine2FmsManagerUseD8;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.AltitudeDifferenceTestFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.GpsBasedFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.pritalia.PritaliaFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxFmsManagerBluetooth;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxFmsManagerBluetoothUseD8;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxFmsManagerBluetoothUseGps;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.wlan.TruckBoxFmsManagerWlan;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FmsManagerFactory {

	/**
	 * Used only to load the preference in getFmsManagerType.
	 */
	private final ContextWrapper context;

	public FmsManagerFactory(final ContextWrapper context) {
		this.context = context;
	}

	/**
	 * Types that isRealFmsManager counts as real. Any type not added here, such as
	 * GpsBasedFmsManager, AltitudeDifferenceTestFmsManager, Cangine2FmsManagerUseGps or
	 * NoneFmsManager, counts as not real. It is an anonymous ArrayList subclass with an
	 * initializer block, hence its own serialVersionUID.
	 */
	private static List<FMSManagerType> fmsBasedManagers = new ArrayList<FMSManagerType>() {
		private static final long serialVersionUID = 1924186834288929472L;

		{
			this.add(FMSManagerType.Cangine2FmsManager);
			this.add(FMSManagerType.Cangine2FmsManagerUseD8);
			this.add(FMSManagerType.PritaliaFmsManager);
			this.add(FMSManagerType.PritaliaFmsManagerUseD8);
			this.add(FMSManagerType.TruckBoxFmsManagerWlan);
			this.add(FMSManagerType.TruckBoxFmsManagerBluetooth);
			this.add(FMSManagerType.TruckBoxFmsManagerWlanUseD8);
			this.add(FMSManagerType.TruckBoxFmsManagerBluetoothUseD8);
			this.add(FMSManagerType.TruckBoxFmsManagerBluetoothUseGps);
			this.add(FMSManagerType.TruckBoxFmsManagerWlanUseGps);
		}
	};

	/**
	 * Linear lookup in the static list; a null argument returns false.
	 */
	public static boolean isRealFmsManager(final FMSManagerType fmsManagerType) {
		return fmsBasedManagers.contains(fmsManagerType);
	}

	/**
	 * Builds a new manager on each call. Cangine2 types take the logic and scanner, GPS and test
	 * types take the logic alone, Pritalia and TruckBox WLAN types take the context, Wi-Fi manager
	 * and logic, and TruckBox Bluetooth types take the scanner, logic and Wi-Fi manager.
	 */
	public IFmsManager get(final FMSManagerType fmsManagerType, final IDataProcessingServiceInterface idpsi, final IBluetoothLowEnergyScanner blowEnergyScanner) {
		// A null type yields null, not the GPS fallback used for unmatched types.
		if (fmsManagerType == null) {
			return null;
		}

		try {
			switch (fmsManagerType) {
				case Cangine2FmsManager:
					return new Cangine2FmsManager(idpsi.getMainProcessingLogic(), false, blowEnergyScanner);
				case Cangine2FmsManagerUseD8:
					return new Cangine2FmsManagerUseD8(idpsi.getMainProcessingLogic(), blowEnergyScanner);
				// Same class as Cangine2FmsManager; only the boolean argument, true here, tells
				// the two apart.
				case Cangine2FmsManagerUseGps:
					return new Cangine2FmsManager(idpsi.getMainProcessingLogic(), true, blowEnergyScanner);
				case GpsBasedFmsManager:
					return new GpsBasedFmsManager(idpsi.getMainProcessingLogic());
				case AltitudeDifferenceTestFmsManager:
					return new AltitudeDifferenceTestFmsManager(idpsi.getMainProcessingLogic());
				case PritaliaFmsManager:
					return new PritaliaFmsManager(idpsi.getContext(), idpsi.getWifiConnectionManager(), idpsi.getMainProcessingLogic(), false);
				case PritaliaFmsManagerUseD8:
					return new PritaliaFmsManager(idpsi.getContext(), idpsi.getWifiConnectionManager(), idpsi.getMainProcessingLogic(), true);
				case TruckBoxFmsManagerWlan:
					// The flags are false, false here; the WLAN UseD8 case passes true, false and
					// the WLAN UseGps case passes true, true.
					return new TruckBoxFmsManagerWlan(idpsi.getContext(), idpsi.getWifiConnectionManager(), idpsi.getMainProcessingLogic(), false, false);
				case TruckBoxFmsManagerBluetooth:
					return new TruckBoxFmsManagerBluetooth(blowEnergyScanner, idpsi.getMainProcessingLogic(), idpsi.getWifiConnectionManager());
				case TruckBoxFmsManagerWlanUseD8:
					return new TruckBoxFmsManagerWlan(idpsi.getContext(), idpsi.getWifiConnectionManager(), idpsi.getMainProcessingLogic(), true, false);
				case TruckBoxFmsManagerWlanUseGps:
					return new TruckBoxFmsManagerWlan(idpsi.getContext(), idpsi.getWifiConnectionManager(), idpsi.getMainProcessingLogic(), true, true);
				case TruckBoxFmsManagerBluetoothUseD8:
					return new TruckBoxFmsManagerBluetoothUseD8(blowEnergyScanner, idpsi.getMainProcessingLogic(), idpsi.getWifiConnectionManager());
				case TruckBoxFmsManagerBluetoothUseGps:
					return new TruckBoxFmsManagerBluetoothUseGps(blowEnergyScanner, idpsi.getMainProcessingLogic(), idpsi.getWifiConnectionManager());
				// Reached by any type without its own case, including NoneFmsManager, so a
				// disabled setting still yields a GpsBasedFmsManager.
				default:
					return new GpsBasedFmsManager(idpsi.getMainProcessingLogic());
			}
		} catch (final Exception e) {
			// A constructor that throws is logged and replaced by a GpsBasedFmsManager.
			LogEx.e(e);
			return new GpsBasedFmsManager(idpsi.getMainProcessingLogic());
		}

	}

	/**
	 * valueOf needs the exact constant name, so a stored "Cangine2FmsManager" gives that constant.
	 * Any name it rejects, or any failure while loading, falls back to NoneFmsManager, so the
	 * result is never null.
	 */
	public FMSManagerType getFmsManagerType() {
		FMSManagerType fmsManager;
		try {
			fmsManager = FMSManagerType.valueOf(PrefsHelper.loadPref(this.context, "FMS_MANAGER_TYPE"));
		} catch (final Exception e) {
			fmsManager = FMSManagerType.NoneFmsManager;
			LogEx.e("Es wurde kein Fms Manager definiert. Fms Manager ist " + fmsManager.toString());
		}
		return fmsManager;
	}

	/**
	 * True for all three Cangine2 variants, including UseGps.
	 */
	public boolean isCangineEnabled() {
		final FMSManagerType t = this.getFmsManagerType();
		return t == FMSManagerType.Cangine2FmsManager || t == FMSManagerType.Cangine2FmsManagerUseD8 || t == FMSManagerType.Cangine2FmsManagerUseGps;
	}

	/**
	 * GPS and test types also count as enabled, since only NoneFmsManager is excluded.
	 */
	public boolean isFmsEnabled() {
		return this.getFmsManagerType() != FMSManagerType.NoneFmsManager;
	}

	/**
	 * Requires the stored type to be in the static list, so GPS, test and NoneFmsManager settings
	 * give false.
	 */
	public boolean isRealFmsEnabled() {
		final FMSManagerType fmsManagerType = this.getFmsManagerType();
		return fmsManagerType != FMSManagerType.NoneFmsManager && isRealFmsManager(fmsManagerType);
	}

	public boolean isTruckboxEnabled() {
		final FMSManagerType t = this.getFmsManagerType();
		return t == FMSManagerType.TruckBoxFmsManagerBluetooth || t == FMSManagerType.TruckBoxFmsManagerWlan || t == FMSManagerType.TruckBoxFmsManagerWlanUseD8
				|| t == FMSManagerType.TruckBoxFmsManagerBluetoothUseD8 || t == FMSManagerType.TruckBoxFmsManagerWlanUseGps;
	}

	public boolean isWifiBasedEnabled() {
		final FMSManagerType t = this.getFmsManagerType();
		return t == FMSManagerType.PritaliaFmsManager || t == FMSManagerType.PritaliaFmsManagerUseD8 || t == FMSManagerType.TruckBoxFmsManagerWlan
				|| t == FMSManagerType.TruckBoxFmsManagerWlanUseD8 || t == FMSManagerType.TruckBoxFmsManagerWlanUseGps;
	}

	/**
	 * Because the stored type is never null, this overload never takes the null branch of the
	 * three-argument get.
	 */
	public IFmsManager get(final IDataProcessingServiceInterface idpsi, final IBluetoothLowEnergyScanner blowEnergyScanner) {
		final FMSManagerType fmsManagerType = this.getFmsManagerType();
		return this.get(fmsManagerType, idpsi, blowEnergyScanner);
	}

}
