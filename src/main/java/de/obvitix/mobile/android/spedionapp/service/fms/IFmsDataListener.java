/*
 * Callback contract: one method receives each new parsed FmsData, and the other signals a data
 * timeout.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public interface IFmsDataListener
{
    void onFmsDataChange(FmsData data);

    void onFmsDataTimeout();
}
