/*
 * Mutable pair of a label id and a label type; the constructor takes the id first.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

public class OrderLabelDetails {
	public int labelType;
	public int labelID;

	public OrderLabelDetails(int labelID, int labelType) {
		this.labelID = labelID;
		this.labelType = labelType;
	}
}
