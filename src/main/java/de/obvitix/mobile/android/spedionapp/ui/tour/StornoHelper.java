/*
 * Shows the non-cancelable cancellation notices for an order, place or tour, and closes the
 * hosting activity once a notice is dismissed. createStornoDialog dispatches on the dialog id. The
 * two show methods build the text from a resource pattern filled with the caller's text, and their
 * dismiss listeners finish the activity. Two list helpers locate a place or an order by its ID.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.util.List;

public class StornoHelper {
    /**
     * Result code the activity reports when a place or tour notice is dismissed. The order notice
     * finishes without setting one.
     */
    protected static final int RESULT_PLACE_STORNO = 3;
    protected static final int ID_ORDER_STORNO = 531;
    protected static final int ID_PLACE_STORNO = 532;
    protected static final int ID_TOUR_STORNO = 533;
    private Activity activity;

    public StornoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the matching dialog itself, and the return value is null for every id. Ids other than
     * the three constants show nothing.
     */
    public Dialog createStornoDialog(int id, String text) {
        if (id == ID_ORDER_STORNO) {
            showOrderStornoDialog(text);
        }

        if (id == ID_PLACE_STORNO
                || id == ID_TOUR_STORNO) {

            showPlaceOrTourStornoDialog(id, text);
        }

        return null;
    }

    protected int indexOfSelectedPlaceInPlaceList(List<Place> allPlaces, Place selectedPlace) {
        // IDs are compared with equals because Long objects outside the small cached range are
        // distinct instances. A return of -1 means the place is absent.
        Long selectedId = selectedPlace.getID();

        for (int i = 0; i < allPlaces.size(); i++) {
            if (allPlaces.get(i).getID().equals(selectedId))
                return i;
        }

        return -1;
    }

    protected boolean orderListContainsSelectedOrder(List<Order> allOrders, Order selectedOrder) {
        Long selectedId = selectedOrder.getID();

        for (Order order : allOrders) {
            if (order.getID().equals(selectedId))
                return true;
        }

        return false;
    }

    public void showOrderStornoDialog(String orderText) {
        DialogInterface.OnDismissListener orderStornoDismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        };

        Dialog textDialog = TextDialog.get(activity, activity.getString(R.string.lbl_storno_title), MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_storno_order), orderText), activity.getString(R.string.lbl_ok));

        textDialog.setOnDismissListener(orderStornoDismissListener);
        // Not cancelable, so back presses and outside taps do not dismiss the notice or finish the
        // activity.
        textDialog.setCancelable(false);
        textDialog.show();
    }

    public void showPlaceOrTourStornoDialog(int id, String text) {
        DialogInterface.OnDismissListener placeStornoDismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.setResult(RESULT_PLACE_STORNO);
                activity.finish();
            }
        };

        MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_storno_place), text);
        String stornoString;
        // Any id other than ID_PLACE_STORNO uses the tour text, so ID_TOUR_STORNO selects
        // lbl_storno_tour here.
        if (id == ID_PLACE_STORNO) {
            stornoString = MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_storno_place), text);
        } else {
            stornoString = MessageFormatWithQuoteEscaping.format(activity.getString(R.string.lbl_storno_tour), text);
        }

        Dialog textDialog = TextDialog.get(activity, activity.getString(R.string.lbl_storno_title), stornoString, activity.getString(R.string.lbl_ok));

        textDialog.setOnDismissListener(placeStornoDismissListener);
        textDialog.setCancelable(false);
        textDialog.show();
    }
}
