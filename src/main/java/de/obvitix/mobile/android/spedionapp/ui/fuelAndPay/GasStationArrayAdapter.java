/*
 * Adapts GasStation items into list rows showing the name, street, city line, an optional air
 * distance in kilometres and an unavailable note. Each row view keeps its view binding as its tag,
 * so recycled rows are rebound without being inflated again.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutFuelingActivityListItemBinding;
import de.obvitix.mobile.android.spedionapp.model.fueling.GasStation;
import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.text.DecimalFormat;
import java.util.List;

public class GasStationArrayAdapter extends ArrayAdapter<GasStation> {

    /**
     * Prints at most one decimal and drops a trailing zero: 5.0 prints as "5" and 3.4 as "3.4".
     */
    private static final DecimalFormat decimalFormatSingleDecimal = new DecimalFormat("0.#");

    public GasStationArrayAdapter(Activity activity, List<GasStation> objects) {
        super(activity,R.layout.layout_fueling_activity_list_item, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutFuelingActivityListItemBinding layoutBinding = null;
        View rowView;

        // A new row stores its binding in its tag, and the else branch reads it back, so
        // convertView must come from this adapter.
        if( convertView == null )
        {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            // Using parent is necessary to get correct layout_params
            layoutBinding = LayoutFuelingActivityListItemBinding.inflate(inflater, parent, false);
            rowView = layoutBinding.getRoot();

            rowView.setTag(layoutBinding);
        }
        else
        {
            rowView = convertView;
            layoutBinding = (LayoutFuelingActivityListItemBinding) rowView.getTag();
        }


        GasStation gasStation = getItem(position);

        // Address must be non-null here, because its street and city strings are read without a
        // check.
        layoutBinding.txtStationName.setText(gasStation.StationName);
        layoutBinding.txtStationStreet.setText(gasStation.Address.getStreetString());
        layoutBinding.txtStationAddress.setText(gasStation.Address.getCityString());
        if( gasStation.airDistanceInMeter != null ) {
            layoutBinding.txtDist.setVisibility(View.VISIBLE);
            // Metres become kilometres rounded to one place: 5000 m gives 5.0 and shows as "5 km".
            double dist = RoundHelper.round(gasStation.airDistanceInMeter / 1000d, 1);
            layoutBinding.txtDist.setText(decimalFormatSingleDecimal.format(dist) + " km");
        }
        else
        {
            // Both branches set the visibility, because a recycled row still carries the state of
            // the station it showed before.
            layoutBinding.txtDist.setVisibility(View.GONE);
        }
        if( gasStation.isAvailable ) {
            layoutBinding.txtStationUnavailable.setVisibility(View.GONE);
        }
        else
        {
            layoutBinding.txtStationUnavailable.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

}
