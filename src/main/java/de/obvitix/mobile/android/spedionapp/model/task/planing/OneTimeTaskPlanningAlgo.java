/*
 * Plans a single run. With no previous run it returns the current time; with one it returns null,
 * meaning there is no further run.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

import org.simpleframework.xml.Root;

/**
 * Einfacher Algo fuer einen einmaligen Task
 *
 *
 */

@Root(strict = false)
public class OneTimeTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

    private static final long serialVersionUID = -3779938674428652430L;

    @Override
    public DateList calcNextTaskTime(Date lastTaskTime, Date now) {
        LogEx.v("LastTaskTime = " + lastTaskTime);
        // The current time comes from DateUtilities, not from the now argument.
        if (lastTaskTime == null) {
            // Task wurde noch nie ausgefuehrt erzeuge das Datum an dem er ausgefuehrt wird
            return new DateList(DateUtilities.getActDateTime());
        } else {
            return null;
        }

    }

    public OneTimeTaskPlanningAlgo() {
        super();
    }

    /* (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#getUserDescription(android.content.ContextWrapper)
     */
    @Override
    public String getUserDescription(ContextWrapper contextWrapper) {
        // Describes the schedule with the localized "never" text.
        return contextWrapper.getString(R.string.never);
    }

    /* (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#calcNextTaskTime(java.util.Date, java.util.Date, boolean)
     */
    @Override
    public DateList calcNextTaskTime(Date lastTaskTime, Date now, boolean force) {
        // Without force the last run is dropped, so the result is always the current time. With
        // force and a last run set, the result is null.
        return calcNextTaskTime((force ? lastTaskTime : null), now);
    }
}
