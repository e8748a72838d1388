/*
 * Lets a stored device-info section judge whether a newer one differs significantly.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

public interface ISignificantChangesAware<T extends ISignificantChangesAware> {
    boolean hasSignificantChanges(T newInfo);
}
