package de.obvitix.mobile.android.spedionapp.ui.internetSpeedTest;

/**
 * Each measuring run calls its method exactly once, including when the test failed.
 */
public interface IInternetSpeedTestListener {
    void onDownloadSpeedTestDone(SpeedTestResult result);
    void onUploadSpeedTestDone(SpeedTestResult result);
}
