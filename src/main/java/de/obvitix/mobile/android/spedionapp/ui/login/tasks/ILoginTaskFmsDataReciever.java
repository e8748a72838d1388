/*
 * Callback through which a login task receives an FmsSummary.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;

public interface ILoginTaskFmsDataReciever {
    void onFmsDataRecieved(FmsSummary fmsSummary);
}
