package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.adding;

/**
 * XML values must match these constant names exactly.
 */
public enum OrderProcressingAddingMode {
	NextUnload, // Nächste Entladeposition
	NextLoad, // Nächste Beladeposition
}
