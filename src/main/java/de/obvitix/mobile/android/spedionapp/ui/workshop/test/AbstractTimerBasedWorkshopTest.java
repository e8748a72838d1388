/*
 * Base for workshop tests that poll. onTimerFinished runs first about 100 ms after construction
 * and then again every intervall, until finish stops the cycle. The timeout helper is always given
 * the same runnable, so stopTimeout can cancel whichever run is pending.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import android.content.ContextWrapper;

import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;

public abstract class AbstractTimerBasedWorkshopTest extends AbstractWorkshopTest  {
    private final int intervall;
    private final ITimeoutHelper timeoutHelper;
    private boolean running = true;

    public AbstractTimerBasedWorkshopTest(String name, ITimeoutHelper timeoutHelper, int intervall, ContextWrapper context) {
        super(name, context);
        this.intervall = intervall;
        this.timeoutHelper = timeoutHelper;

        // timerFinishedRunnable is set by a field initializer, and those run before the
        // constructor body, so it is already set here even though it is declared below.
        this.timeoutHelper.setTimeout(100L, timerFinishedRunnable);
    }

    public AbstractTimerBasedWorkshopTest(int nameId, ITimeoutHelper timeoutHelper, int intervall, ContextWrapper context) {
        super(nameId, context);
        this.intervall = intervall;
        this.timeoutHelper = timeoutHelper;

        this.timeoutHelper.setTimeout(100L, timerFinishedRunnable);
    }

    @Override
    public void finish() {
        running = false;
        timeoutHelper.stopTimeout(timerFinishedRunnable);
    }

    protected abstract void onTimerFinished();

    private final Runnable timerFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            onTimerFinished();
            // Re-arms only after the callback returns, so a finish during onTimerFinished keeps
            // this run from scheduling another.
            if (running) {
                timeoutHelper.setTimeout(intervall, this);
            }
        }
    };
}
