package de.obvitix.mobile.android.spedionapp.ui;

import android.os.Bundle;

/**
 * An instance implementing this interface and residing in an Android component, may be used to access the DataService.
 */

public interface IBundlePublisher
{
    void sendProcessBundle(Bundle data);

    void sendGetBundle(Bundle data);

    /**
     * Reports whether a message is still waiting in the queue.
     */
    public boolean hasMsgInQueue();
}
