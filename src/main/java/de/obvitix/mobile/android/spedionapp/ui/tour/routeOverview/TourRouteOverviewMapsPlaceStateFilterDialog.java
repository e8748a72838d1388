/*
 * Wraps a SingleChoiceDialog that offers place state filter choices for the route overview map.
 * Items come from setFilter and selection handling from setSingleChoiceListner, and both go to the
 * same wrapped dialog that getDialoge builds.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import android.app.Dialog;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;

public class TourRouteOverviewMapsPlaceStateFilterDialog {
	private final Context context;
	private SingleChoiceDialog dialog;

	/**
	 * This context supplies the item labels in setFilter, while getDialoge uses its own context
	 * argument.
	 */
	public TourRouteOverviewMapsPlaceStateFilterDialog(Context context) {
		this.context = context;
		dialog = new SingleChoiceDialog();
	}

	/**
	 * Uses the place_filter string as the title; the two true flags are passed straight to
	 * SingleChoiceDialog.
	 */
	public Dialog getDialoge(Context context) {
		return dialog.getDialog(context,
				context.getString(R.string.place_filter), true, true);
	}
	
	/**
	 * Adds two choices, all places and only open places, each paired with its filter option value.
	 */
	public void setFilter(){
		dialog.addItem(context.getString(R.string.filter_option_all), TourRouteOverviewMapsPlaceStateFilterOptions.ALL);
		dialog.addItem(context.getString(R.string.filter_option_open_places), TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES);	
	}
	
	public void setSingleChoiceListner(OnSingleChoiceDialogListener listener){
		dialog.setOnSingleChoiceDialogListener(listener);
	}
}
