/*
 * Workshop flow in use; Bluetooth tests show details and descriptions only in Diagnosis.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public enum WorkshopTestMode {
    MaunalRemoteDownload,
    Diagnosis;
}
