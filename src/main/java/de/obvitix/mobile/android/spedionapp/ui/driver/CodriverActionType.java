/*
 * Lists two co-driver actions: logging off and changing driver.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

public enum CodriverActionType
{
	LogOff,
	DriverChange;
}
