/*
 * Provides an order scanner that never scans: constructing it only logs an error, start() throws,
 * the pause, resume and stop calls do nothing, and isAvailableOnDevice() reports false so callers
 * can check before starting.
 */
package de.obvitix.mobile.android.spedionapp.scandit;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IEmbeddedOrderScannerConsumingBackPress;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.AbstractOrderScanner;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ScanditOrderScanner extends AbstractOrderScanner implements IEmbeddedOrderScannerConsumingBackPress {

    public ScanditOrderScanner(final FragmentActivity fragmentActivity,
                               final IOnActivityResultForwarder activityResultForwarder) {
        // Both constructor arguments are ignored; nothing is kept for the lifecycle methods to
        // use.
        LogEx.e("Try to use Scandit with wrong apk version. Install Scandit version for this functionality");
    }

    @Override
    public void start() {
        // Callers are expected to check isAvailableOnDevice() first, since start() fails every
        // time.
        throw new IllegalStateException("ScanditScanner not available in this build");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isAvailableOnDevice() {
        return false;
    }
}
