/*
 * Answers the eco processing library's requests for customer, driver, vehicle, GPS and cluster
 * factory using app sources. Customer, driver and vehicle are reloaded from preferences on each
 * call rather than cached. GPS comes from the shared GpsPositionCache instance, and each call for
 * the factory returns a new EcoClusterFactory.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.eco;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.fms.model.ICustomer;
import de.obvitix.mobile.fms.model.IDriver;
import de.obvitix.mobile.fms.model.IEcoClusterFactory;
import de.obvitix.mobile.fms.model.IGps;
import de.obvitix.mobile.fms.model.IRequiredEcoFmsInfos;
import de.obvitix.mobile.fms.model.IVehicle;

public class EcoFmsInfo implements IRequiredEcoFmsInfos {

	private ContextWrapper context;

	public EcoFmsInfo(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public ICustomer getCustomer() {
		return Customer.loadFromPreference(context);
	}

	@Override
	public IDriver getDriver() {
		return Driver.loadFromPreference(context);
	}

	@Override
	public IEcoClusterFactory getEcoClusterFactory() {
		return new EcoClusterFactory();
	}

	@Override
	public IGps getGps() {
		return GpsPositionCache.getInstance();
	}

	@Override
	public IVehicle getVehicle() {
		return Vehicle.loadFromPreference(context);
	}

}
