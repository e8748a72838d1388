/*
 * Supplies the current time, so callers can replace the system clock.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.Date;

public interface IDateGenerator {
    Date getActTime();
}
