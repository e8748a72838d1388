/*
 * Empty class with no members, implementing no interface.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

public class SimpleAlarmIntervallCalculator  {

}
