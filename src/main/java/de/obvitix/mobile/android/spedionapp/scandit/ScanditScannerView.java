/*
 * Scanner view whose constructor always throws, while its static checks report that Scandit is not
 * included and that license registration did not succeed.
 */
package de.obvitix.mobile.android.spedionapp.scandit;

import android.content.Context;

public class ScanditScannerView {
    public ScanditScannerView(Context context) {
        throw new IllegalStateException("ScanditScanner not available in this build");
    }

    public static boolean isScanditIncludedInApk() {
        return false;
    }

    public static boolean registerLicense(Context context) {
        return false;
    }

    public void init() {
    }
}
