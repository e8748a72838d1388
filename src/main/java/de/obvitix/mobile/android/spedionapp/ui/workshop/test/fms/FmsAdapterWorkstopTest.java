/*
 * Checks that the FMS adapter delivers data that can be parsed, shown as a workshop test row. A
 * parser-OK event marks the test Ok, clears the warning, records the time and restarts the timeout
 * through the shared timeout helper; when that timeout runs out, the timer runnable sets Failure.
 * A parser-error event sets a warning, chosen by whether the factory reports Cangine enabled, and
 * sets Failure. getState also reports Failure by itself when no parse has succeeded yet or the
 * last one is older than TIMEOUT, so readers see stale data even before the timer fires.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test.fms;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerFactory;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserErrorFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserOKFmsEvent;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.AbstractServiceBasedWorkshopTest;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.IServiceDataPublisher;
import de.obvitix.mobile.android.spedionapp.ui.workshop.test.WorkshopTestState;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

import java.util.Date;
import java.util.LinkedHashMap;

public class FmsAdapterWorkstopTest
        extends AbstractServiceBasedWorkshopTest {

    /**
     * Shared by the timer and by the age check in getState, so changing it moves both limits.
     */
    private static final int TIMEOUT = 10000;
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private final ContextWrapper context;
    private final ITimeoutHelper timeoutHelper;
    /**
     * Stays null until the first parser-OK event, and getState treats null as Failure.
     */
    private Date lastSuccessfulParsing = null;
    /**
     * Sets Failure when the timeout runs out; each OK event calls startTimeout again, which hands
     * this runnable to the helper anew.
     */
    private final Runnable timerFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    };

    public FmsAdapterWorkstopTest(IServiceDataPublisher serviceDataPublisher, ContextWrapper contextWrapper, ITimeoutHelper timeoutHelper) {
        super(CompanyBrandingHelper.replaceAppName(contextWrapper, R.string.workshop_test_fms_adapter_connection_title), serviceDataPublisher, contextWrapper);
        context = contextWrapper;
        this.timeoutHelper = timeoutHelper;
    }

    private void startTimeout() {
        timeoutHelper.stopLastAndSetNewTimeout(TIMEOUT, timerFinishedRunnable);
    }

    @Override
    public WorkshopTestState getState() {
        // Example with TIMEOUT 10000: a last parse 12000 ago gives 12000 > 10000, so the state is
        // forced to Failure without notifying listeners; at 8000 the stored state is returned
        // unchanged.
        if (lastSuccessfulParsing == null || DateUtilities.getDurationFromNowAsLong(lastSuccessfulParsing) > TIMEOUT) {
            setState(WorkshopTestState.Failure);
        }
        return super.getState();
    }

    @Override
    public void onFmsErrorEvent(IFmsEvent event) {
        if (event instanceof ParserOKFmsEvent) {
            lastSuccessfulParsing = DateUtilities.getActDateTime();
            setStateAndNotifyOnChange(WorkshopTestState.Ok);
            // The warning is cleared after the state change, so an earlier parser-error warning
            // does not stay once parsing works again.
            setWarning(null);
            startTimeout();
        } else if (event instanceof ParserErrorFmsErrorEvent) {
            // A new factory is created on each parser error only to read the Cangine setting that
            // picks the warning text.
            FmsManagerFactory fmsManagerFactory = new FmsManagerFactory(context);
            if (fmsManagerFactory.isCangineEnabled()) {
                setWarning(getContext().getString(R.string.workshop_test_fms_adapter_connection_parser_error_with_cangine_fix_hint));
            } else {
                setWarning(getContext().getString(R.string.workshop_test_fms_adapter_connection_parser_error));
            }
            setStateAndNotifyOnChange(WorkshopTestState.Failure);
        }
    }

    @Override
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    /**
     * Nothing is needed from the data service on connect; this test is driven by FMS events.
     */
    @Override
    public void onDataserviceConnected(IBundlePublisher dataService) {
    }
}
