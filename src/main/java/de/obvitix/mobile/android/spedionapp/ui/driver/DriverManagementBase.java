/*
 * Empty abstract base class with no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.ui.driver;

public abstract class DriverManagementBase
{
}
