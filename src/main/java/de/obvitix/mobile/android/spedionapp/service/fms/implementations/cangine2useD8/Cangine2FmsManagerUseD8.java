/*
 * Configures a Cangine2 manager variant whose parser sets useD8Values on every non-null parsed
 * record and whose data filter is a fixed chain built in initFmsDataFilter. The constructor
 * forwards the processing logic and BLE scanner to the base manager with the second argument fixed
 * to false. getParser creates a fresh Cangine2UseD8FmsParser bound to this manager on each call,
 * and getType reports the UseD8 manager type.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2useD8;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.AccelerationFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.AllD8DataZeroFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.D8DataCheckFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterList;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.JumpingTotalFuelFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.NullFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroOdometerFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroTotalFuelIfAvailableFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsManager;

public class Cangine2FmsManagerUseD8 extends Cangine2FmsManager {

	public Cangine2FmsManagerUseD8(IMainProcessingLogic pProcessingLogic, IBluetoothLowEnergyScanner pBleScanAdapter) {
		super(pProcessingLogic, false, pBleScanAdapter);
	}
	
	@Override
	public IFmsParser getParser() {
		// Each call returns a new parser instance, with this manager passed in as the parser's
		// event publisher.
		return new Cangine2UseD8FmsParser(this);
	}
	
	@Override
	public FMSManagerType getType() {
		return FMSManagerType.Cangine2FmsManagerUseD8;
	}

	@Override
	protected void initFmsDataFilter() {
		// The list is built with this manager as its owner, and filters are appended in the order
		// written below.
		FmsDataFilterList filterList = new FmsDataFilterList(this);
		// The null filter goes first, ahead of the filters that inspect D8, odometer, acceleration
		// and fuel values.
		filterList.add(new NullFmsDataFilter(this));
		
		// if d8 data is configured, then we only accept parsed data if d8 data is available
		filterList.add(new D8DataCheckFmsDataFilter(this));
		
		filterList.add(new AllD8DataZeroFmsDataFilter(this));
		filterList.add(new ZeroOdometerFmsDataFilter(this));
		filterList.add(new AccelerationFmsDataFilter(this));
		filterList.add(new ZeroTotalFuelIfAvailableFmsDataFilter(this));
		filterList.add(new JumpingTotalFuelFmsDataFilter(this));
		
		// The list is assigned only after it is complete, so fmsDataFilter never refers to a
		// partly filled chain.
		this.fmsDataFilter = filterList;
	}

}
