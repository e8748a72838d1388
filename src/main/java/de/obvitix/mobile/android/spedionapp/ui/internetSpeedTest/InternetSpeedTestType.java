/*
 * Selects whether a speed test measures downloading or uploading data.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

/**
 * The InternetSpeedTestType
 */
public enum InternetSpeedTestType {
    DOWNLOAD,
    UPLOAD,
}
