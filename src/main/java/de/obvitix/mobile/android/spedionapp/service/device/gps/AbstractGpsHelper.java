/*
 * Declares an empty abstract class with no members or behavior.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

public abstract class AbstractGpsHelper
{
}
