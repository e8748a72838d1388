/*
 * Supplies the delay in milliseconds until the next alarm, given a context.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import android.content.ContextWrapper;

public interface IAlarmIntervallCalculatur
{
    public long calc(ContextWrapper cxt);
}
