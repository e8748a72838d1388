/*
 * Editing modes read from the XML mode attribute of OrderProcressingEditing.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing;

public enum OrderProcressingEditingMode {

	All,
	First,
	Single,
}
