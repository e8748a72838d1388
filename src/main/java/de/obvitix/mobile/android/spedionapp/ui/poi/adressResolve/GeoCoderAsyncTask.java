/*
 * Runs a geocoder lookup for one text query on a thread pool and turns the outcome into dialogs or
 * a listener call on the activity. onPreExecute asks the activity to show the progress dialog, and
 * doInBackground queries the Geocoder with retries. onPostExecute dismisses the progress dialog,
 * then reports a single match to the listener, several matches through a chooser, or otherwise an
 * error dialog.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;

public class GeoCoderAsyncTask extends ThreadPoolAsyncTask<String, Integer, GeoCoderAsyncTaskResult> {

    /**
     * These ids go to Activity.showDialog. AddressResolveProgressDialoge.onCreateDialog builds the
     * dialogs for the progress, connection error and not-found ids.
     */
    public final static int DIALOG_ADDRESS_RESOLVE_PROGRESS_ID = 8001;
    public final static int DIALOG_ADDRESS_RESOLVE_CONNECTION_ERROR_ID = 8002;
    public final static int DIALOG_ADDRESS_RESOLVE_ADRESS_NOT_FOUND_ERROR_ID = 8003;
    public final static int DIALOG_ADDRESS_RESOLVE_ADRESS_MULTIPLE_FOUND_ID = 8004;
    private final Geocoder geoCoder;
    private final Activity activity;
    private final IOnAddressResolveResultListener listener;

    public GeoCoderAsyncTask(Activity context, IOnAddressResolveResultListener listener) {
        this.listener = listener;
        this.activity = context;
        geoCoder = new Geocoder(context);
    }

    private void showDialog(Activity activity, int dialog) {
        // Nothing is shown for a missing or finishing activity, and any exception from showDialog
        // is ignored so the task carries on.
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.showDialog(dialog);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPreExecute() {
        showDialog(activity, DIALOG_ADDRESS_RESOLVE_PROGRESS_ID);
    }

    @Override
    protected GeoCoderAsyncTaskResult doInBackground(String... params) {
        GeoCoderAsyncTaskResult result = new GeoCoderAsyncTaskResult();

        LogEx.v("Geocode:" + params[0]);

        // Makes up to five attempts. A success breaks out of the loop, and cancellation stops
        // further retries.
        for (int i = 0; i < 5 && !isCancelled(); i++) {
            // Cleared on each attempt, so a success after earlier failures leaves error null and
            // counts as found.
            result.error = null;

            try {
                LogEx.i(params[0]);
                this.publishProgress(0);
                // At most five matches are requested. The query is HTML-escaped first, so "A & B"
                // is sent as "A &amp; B".
                result.adresses = geoCoder.getFromLocationName(TextUtils.htmlEncode(params[0]), 5);
                LogEx.v("Geocoding finished :" + (result.adresses != null ? "" + result.adresses.size() : "null"));
                break;
            } catch (IOException e) {
                result.error = "Verbindungsfehler: " + e.getMessage();
                try {
                    // Waits one second after each failed attempt, so five failures add about five
                    // seconds of waiting.
                    Thread.sleep(1000);
                } catch (Exception se) {
                    LogEx.e(se);
                }
                LogEx.e("Geocoding Verbindungsfehler:  " + i, e);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(GeoCoderAsyncTaskResult result) {
        try {
            // Guarded because dismissDialog throws when the progress dialog was never shown, for
            // example when showDialog skipped a finishing activity.
            activity.dismissDialog(DIALOG_ADDRESS_RESOLVE_PROGRESS_ID);
        } catch (Exception e) {
            LogEx.e(e);
        }

        if (isCancelled()) {
            return;
        }

        // A non-null error means the last attempt failed and shows the connection error. Otherwise
        // a single address goes straight to the listener, several go to the chooser, and an empty
        // or null list shows the not-found dialog.
        if (result.error != null) {
            showDialog(activity, DIALOG_ADDRESS_RESOLVE_CONNECTION_ERROR_ID);
        } else if (result.adresses != null) {
            for (Address a : result.adresses) {
                LogEx.e("Geocoding add:  " + a);
            }
            if (result.adresses.size() > 0) {

                if (result.adresses.size() == 1) {
                    listener.onAddressResolved(result.adresses.get(0));
                } else {
                    // Multible Address found
                    AddressDialogHelper.showMultipleFoundDialog(result.adresses, listener, activity);
                }

            } else {
                showDialog(activity, DIALOG_ADDRESS_RESOLVE_ADRESS_NOT_FOUND_ERROR_ID);
            }
        } else {
            showDialog(activity, DIALOG_ADDRESS_RESOLVE_ADRESS_NOT_FOUND_ERROR_ID);
        }
    }

}
