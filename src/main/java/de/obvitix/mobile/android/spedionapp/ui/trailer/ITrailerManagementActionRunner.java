/*
 * Receives lists of trailer-management jobs; the controller below hands each batch of load, unload
 * and confirmation jobs here.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJobWithAttachedObject;

import java.util.List;

public interface ITrailerManagementActionRunner {
    void enqueActions(List<ActionTrailerManagementJobWithAttachedObject> actions);
}
