/*
 * Common view of an attached trailer or load carrier; TrailerLabelFormatter reads its type, name
 * and number plate to build a label.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import de.obvitix.mobile.android.spedionapp.ui.trailer.IisTypeable;

import java.io.Serializable;
import java.util.Date;

public interface ILoadCarrierOrTrailer extends IisTypeable, Serializable {
	public String getName();

	public Date getAttachedTimestamp();

	public AttachedObjectInfo getInfo();

	String getNumberPlate();
}
