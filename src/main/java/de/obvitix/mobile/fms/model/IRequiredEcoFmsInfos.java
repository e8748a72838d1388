/*
 * Groups access to vehicle, driver, customer, cluster factory and GPS source behind one interface.
 */
package de.obvitix.mobile.fms.model;

public interface IRequiredEcoFmsInfos
{
	IVehicle getVehicle();

	IDriver getDriver();

	ICustomer getCustomer();

	IEcoClusterFactory getEcoClusterFactory();

	IGps getGps();
}
