/*
 * Coordinates one address lookup for an activity and relays the outcome to the caller's listener.
 * A destination that has coordinates is turned straight into an Address. Otherwise a text query is
 * built and handed to GeoCoderAsyncTask, which gets this object as its listener, so results come
 * back through onAddressResolved. onCreateDialog builds the dialogs for the task's dialog ids, and
 * its progress dialog cancels the running task. getInstance keeps one shared instance and rebinds
 * it whenever a different activity asks for it.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

import java.util.Locale;

public class AddressResolveProgressDialoge implements IOnAddressResolveResultListener {
    private Activity activity;
    private IOnAddressResolveResultListener listener;
    private GeoCoderAsyncTask task;
    private ProgressDialog progressDialoge;
    private static AddressResolveProgressDialoge instance;

    /**
     * Keeps a single shared instance. When the calling activity differs from the stored one, the
     * activity and listener are replaced and the cached progress dialog is dropped, so a new one
     * is built for that activity. For the same activity, the listener passed here is not adopted.
     */
    public static synchronized AddressResolveProgressDialoge getInstance(Activity activity, IOnAddressResolveResultListener listener) {
        if (instance == null) {
            instance = new AddressResolveProgressDialoge(activity, listener);
        }

        if (activity != instance.activity) {
            instance.activity = activity;
            instance.listener = listener;
            instance.progressDialoge = null;
        }

        return instance;
    }

    public AddressResolveProgressDialoge(Activity activity, IOnAddressResolveResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    static void cancelDialog(AddressResolveProgressDialoge dialoge) {
        dialoge.cancel();

    }

    private void cancel() {

        // Stop geocoding
        if (task != null) {
            task.cancel(true);
        }

    }

    /**
     * Each call replaces task with a new lookup, so cancel only reaches the latest one.
     */
    public void resolve(String addressName) {
        // Resolve Address
        task = new GeoCoderAsyncTask(activity, this);
        task.executeOnThreadPool(addressName);
    }

    public void resolve(INavigationDestinationWithAdress address) {
        LogEx.v("AddressResolved 1");
        // When both coordinates are present, an Address holding only latitude and longitude goes
        // straight to the listener, with no progress dialog and no geocoding.
        if (address.getLatitude() != null && address.getLongitude() != null) {
            LogEx.v("AddressResolved with LatLng");
            Address _address = new Address(Locale.getDefault());
            _address.setLatitude(address.getLatitude());
            _address.setLongitude(address.getLongitude());

            if (listener != null) {
                listener.onAddressResolved(_address);
            }

        } else {
            LogEx.v("AddressResolved with Place");
            // Resolve Address
            task = new GeoCoderAsyncTask(activity, this);
            task.executeOnThreadPool(createSearchText(address));
        }
    }

    /**
     * Joins the non-null parts as "street houseNr,nation-ZIP city". For example, street Main St,
     * house 5, nation D, ZIP 12345 and city Town give "Main St 5,D-12345 Town". With only a city
     * set, the text starts with a space, and with nothing set it is empty.
     */
    private String createSearchText(INavigationDestinationWithAdress trafficDestination) {

        StringBuilder sb = new StringBuilder(64);
        if (trafficDestination.getStreet() != null) {
            sb.append(trafficDestination.getStreet());
            if (trafficDestination.getHouseNr() != null) {
                sb.append(" ");
                sb.append(trafficDestination.getHouseNr());
            }
            sb.append(",");
        }

        if (trafficDestination.getNation() != null) {
            sb.append(trafficDestination.getNation());
            sb.append("-");
        }

        if (trafficDestination.getZIP() != null) {
            sb.append(trafficDestination.getZIP());
        }

        if (trafficDestination.getCity() != null) {
            sb.append(" ");
            sb.append(trafficDestination.getCity());
        }
        LogEx.v("AddressResolved: text: " + sb.toString());
        return sb.toString();
    }

    public Dialog onCreateDialog(int id) {
        switch (id) {
            case GeoCoderAsyncTask.DIALOG_ADDRESS_RESOLVE_PROGRESS_ID:
                // The progress dialog is built once and reused until getInstance binds another
                // activity. Its cancel listener stops the geocoding task.
                if (progressDialoge == null) {
                    progressDialoge = AddressDialogHelper.createProgressDialog(activity, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AddressResolveProgressDialoge.cancelDialog(AddressResolveProgressDialoge.this);
                        }
                    });
                    progressDialoge.setIndeterminate(true);
                }
                return progressDialoge;
            case GeoCoderAsyncTask.DIALOG_ADDRESS_RESOLVE_ADRESS_NOT_FOUND_ERROR_ID:
                return AddressDialogHelper.getUpdateErrorDialoge(activity.getString(R.string.address_resolve_dialog_error_address_not_found), activity);
            case GeoCoderAsyncTask.DIALOG_ADDRESS_RESOLVE_CONNECTION_ERROR_ID:
                return AddressDialogHelper.getUpdateErrorDialoge(activity.getString(R.string.address_resolve_dialog_error_connection_down), activity);
        }
        // Any id other than the three handled above gives null.
        return null;
    }

    @Override
    public void onAddressResolved(Address address) {
        listener.onAddressResolved(address);
    }

}
