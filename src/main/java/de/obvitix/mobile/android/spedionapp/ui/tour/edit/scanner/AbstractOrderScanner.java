/*
 * Base for the order scanners: it keeps a list of scan listeners and hands each finished scan
 * result to all of them in the order they were added. Subclasses decide when a scan finishes and
 * then call notifyListeners.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanListener;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.IOrderScanner;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;

import java.util.ArrayList;

public abstract class AbstractOrderScanner implements IOrderScanner {

    private ArrayList<IOrderScanListener> listeners = new ArrayList<>();

    @Override
    public void addListener(IOrderScanListener listener) {
        // Listeners equal to one already in the list are skipped, so a listener added twice is
        // notified once per result.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    protected void notifyListeners(OrderScanResult result) {
        for (IOrderScanListener orderScanListener : listeners) {
            orderScanListener.onScanFinished(result);
        }
    }
    @Override
    public void removeListener(IOrderScanListener listener) {
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }


}
