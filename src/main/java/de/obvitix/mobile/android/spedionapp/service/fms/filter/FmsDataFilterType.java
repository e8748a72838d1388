/*
 * Names each filter kind. Filters return their constant from getType, and AbstractFmsDataFilter
 * uses it as the statistic name and log label.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.filter;

public enum FmsDataFilterType {
	NullFmsDataFilter,
	AccelerationFmsDataFilter,
	ZeroOdometerFmsDataFilter,
	FmsDataFilterList,
	ZeroTotalFuelFmsDataFilter,
	ZeroTotalFuelIfAvailableFmsDataFilter,
	ZeroEngineHoursFmsDataFilter,
	AllFMSDataZeroFmsDataFilter,
	AllD8DataZeroFmsDataFilter,
	D8DataCheckFmsDataFilter, 
	JumpingOdometerFmsDataFilter, 
	JumpingTotalFuelFmsDataFilter,
	UseGpsTimeFmsDataFilter
}
