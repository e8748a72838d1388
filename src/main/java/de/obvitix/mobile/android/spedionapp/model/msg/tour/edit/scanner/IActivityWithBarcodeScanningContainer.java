/*
 * Implemented by activities that host the embedded scanner in a container view.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.view.ViewGroup;

public interface IActivityWithBarcodeScanningContainer 
{
	/**
	 * EmbeddedZXingOrderScanner clears this container and fills it with its own views.
	 */
	ViewGroup getBarcodeScanningContainer();
}
