/*
 * Source of service data callbacks that listeners register with and leave, plus a refresh
 * interval.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

public interface IServiceDataPublisher {
    void addListener(IServiceDataListener listener);

    void removeListener(IServiceDataListener listener);

    int getRefreshIntervall();
}
