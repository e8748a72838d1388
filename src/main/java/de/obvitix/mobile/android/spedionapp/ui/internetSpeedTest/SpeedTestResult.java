/*
 * Holds one speed test outcome: its direction, the measured rate in bits per second, and whether
 * the test failed.
 */
package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

public class SpeedTestResult {

    /**
     * Stores the arguments as given, without validation or null checks.
     */
    public SpeedTestResult(InternetSpeedTestType internetSpeedTestType, double bitsPerSeconds, boolean isTestFailed) {
        this.internetSpeedTestType = internetSpeedTestType;
        this.bitsPerSeconds = bitsPerSeconds;
        this.isTestFailed = isTestFailed;
    }

    InternetSpeedTestType internetSpeedTestType;
    double bitsPerSeconds;
    boolean isTestFailed;

}
