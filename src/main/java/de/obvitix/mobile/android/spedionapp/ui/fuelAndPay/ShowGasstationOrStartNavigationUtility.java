/*
 * Wraps one gas station and the activity showing it, and offers two dialogs. One asks the user to
 * confirm and starts navigation. The other lets the user choose between navigation and a map of
 * just this station. startNavigation wraps the station in a NavigateProcessBundle and passes it to
 * the activity's process method.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStation;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStationResult;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;

import java.io.IOException;
import java.util.ArrayList;

public class ShowGasstationOrStartNavigationUtility {

	private GasStation gasStation;
	private AbstractDataServiceClient activity;

	public ShowGasstationOrStartNavigationUtility(GasStation gasStation, AbstractDataServiceClient activity) {
		this.gasStation = gasStation;
		this.activity = activity;
	}
	
	public Dialog createNavigationConfirmationDialog()
	{
		// The message puts a label line above the station's address built together with its name,
		// so gasStation.Address must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.btn_start_navigation)
		.setMessage(activity.getString(R.string.to_as_word_with_colon) + "\n" + gasStation.Address.buildAddressStringWithName(gasStation.StationName))
		.setPositiveButton(R.string.lbl_start, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startNavigation();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// no navigation started
			}
		});
		return builder.create();
	}

	public Dialog onCreateDialog() {
		SingleChoiceDialog choiceDialog = new SingleChoiceDialog();

		choiceDialog.addItem(activity.getString(R.string.lbl_gas_station_choice_navi), "navi");
		choiceDialog.addItem(activity.getString(R.string.lbl_gas_station_choice_map), "map");

		choiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener(){
			@Override
			public void onChoice(String text, Object value) {
				// The choice is found by comparing the shown text with the same string resources,
				// not by the "navi" or "map" value, so those two labels must differ.
				if( text.equals(activity.getString(R.string.lbl_gas_station_choice_navi)))
				{
					startNavigation();
				}
				else if( text.equals(activity.getString(R.string.lbl_gas_station_choice_map)) )
				{
                    Intent intent = new Intent();
                    intent.setClass(activity, FuelAndPayMapsV2GoogleActivity.class);

                    // Wrapping the single station in a one-item list satisfies the map activity's
                    // non-empty check, so that activity shows exactly one marker.
                    GasStationResult gasStationResult = new GasStationResult();
                    gasStationResult.GasStations = new ArrayList<>();
                    gasStationResult.GasStations.add(gasStation);

                    try
                    {
                        // The extra is stored as Serializable, matching getSerializableExtra in
                        // the map activity; if this fails, the error is logged and the activity
                        // starts without stations.
                        intent.putExtra(FuelAndPayMapsV2GoogleActivity.EXTRA_GASSTATION_RESULT, gasStationResult);
                    }
                    catch( Exception ex )
                    {
                        LogEx.e(ex);
                    }
                    activity.startActivity(intent);
				}
			}
			@Override
			public void onClick(String text, Object value) {
			}
			
			@Override
			public void onSingleChoiceDialogBackPressed() {
			}
		});
		
		return choiceDialog.getDialog(activity, activity.getString(R.string.lbl_gas_station_choice_title), true);
	}

	public void startNavigation() {
		// An IOException from building or processing the bundle is logged and not rethrown, so
		// callers in click handlers never see it.
		try
		{
			NavigateProcessBundle navigateProcessBundle = new NavigateProcessBundle();
			navigateProcessBundle.putDestination(gasStation);

			activity.process(navigateProcessBundle.buildBundle());
		}
		catch( IOException iOex)
		{
		 LogEx.e(iOex);
		}
	}

}
