/*
 * Logs the action of every intent it receives and forwards each one to an optional listener,
 * whatever the action is.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TimeChangeBroadcastReceiver extends BroadcastReceiver {

    private IOnTimeChangedListener listener;

    public interface IOnTimeChangedListener {
        void onTimeChange();
    }

    public TimeChangeBroadcastReceiver(IOnTimeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogEx.v("TimeChange Intent received: " + intent.getAction());
        // Without a listener, received intents are only logged.
        if (listener != null) {
            listener.onTimeChange();
        }
    }
}
