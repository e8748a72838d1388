/*
 * Builds the dialogs used while resolving an address: an indeterminate progress dialog, a chooser
 * listing several geocoder matches, and an error text dialog. Callers show the progress and error
 * dialogs themselves. The chooser is shown at once and hands the picked Address to the given
 * listener.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.poi.LocationHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;

import java.util.List;

public class AddressDialogHelper {
    /**
     * Returns the dialog without showing it, with an indeterminate horizontal bar. Cancelling it
     * runs only the supplied cancelListener, so the caller decides what a cancel stops.
     */
    public static ProgressDialog createProgressDialog(final Activity activity, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialogShow = new ProgressDialog(activity);
        dialogShow.setTitle(activity.getString(R.string.address_resolve_dialog_title));
        dialogShow.setIcon(CompanyBrandingHelper.getBrandingIcon(activity));
        dialogShow.setMessage(activity.getString(R.string.address_resolve_dialog_desc));
        dialogShow.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogShow.setIndeterminate(true);
        dialogShow.setOnCancelListener(cancelListener);
        return dialogShow;
    }

    public static void showMultipleFoundDialog(List<Address> adresses, final IOnAddressResolveResultListener listener, Activity activity) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        // Each entry's label comes from LocationHelper.AddressToString, and its result data is the
        // Address itself, which the listener methods cast back.
        for (Address address : adresses) {
            dialog.addItem(LocationHelper.AddressToString(address), address);
        }
        dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

            @Override
            public void onSingleChoiceDialogBackPressed() {
                // Not used
            }

            // A choice and a click both forward the selected Address, so the listener gets it
            // whichever callback the dialog fires.
            @Override
            public void onChoice(String choice, Object resultData) {
                listener.onAddressResolved((Address) resultData);
            }

            @Override
            public void onClick(String choice, Object resultData) {
                listener.onAddressResolved((Address) resultData);
            }
        });
        dialog.getDialog(activity, activity.getString(R.string.lbl_poi_result_multiple_results), true).show();

    }

    /**
     * Returns, without showing it, a text dialog with the address search error title, the given
     * message and an OK label.
     */
    public static Dialog getUpdateErrorDialoge(String message, Activity context) {
        return TextDialog.get(context, context.getString(R.string.traffic_maps_address_search_error_title),
                message, context.getString(R.string.lbl_ok));
    }

}
