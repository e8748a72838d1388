/*
 * Scanner that asks for no input: start reports an empty OrderScanResult at once, the constructor
 * keeps none of its arguments, and stop has nothing to release.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;

public class NoScanner extends AbstractOrderScanner  {

    public NoScanner(FragmentActivity activity, IOnActivityResultForwarder forwarder) {
    }

    @Override
    public void start() {
        notifyListeners(new OrderScanResult());
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

}
