/*
 * Reports Ok if Wi-Fi is switched on when its timer finishes and Failure otherwise. It sets no
 * warning and does not look at any connection.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.wifi;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractTimerBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.wifi.WifiNetworkHelper;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public class WifiEnabledTest extends AbstractTimerBasedWorkshopTest {
    private static final long serialVersionUID = -7680288624633539647L;

    public WifiEnabledTest(final int titleID, final ContextWrapper context, final ITimeoutHelper timeoutHelper) {
        // 1000 is the same timer value the other Wi-Fi tests in this package pass to the base
        // class.
        super(titleID, timeoutHelper, 1000, context);
    }

    @Override
    protected void onTimerFinished() {
        if (WifiNetworkHelper.getWifiManager(getContext()).isWifiEnabled()) {
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
        } else {
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }
}
