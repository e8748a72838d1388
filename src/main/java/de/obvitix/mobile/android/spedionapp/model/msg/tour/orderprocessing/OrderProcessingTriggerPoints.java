/*
 * Names the moments at which a definition entry may run.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing;

import org.simpleframework.xml.Root;

@Root(strict = false)
public enum OrderProcessingTriggerPoints {
	AfterScan, AfterManualOrderEdit, AfterLastOrderChangeAllowedState, AfterAdd

}
