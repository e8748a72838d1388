/*
 * Shows LoadCarrier objects in a list, one row per carrier, each bound to a
 * TrailerManagementVehicleView inflated from the same layout that is given to the ArrayAdapter
 * constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;

import java.util.List;

public class LoadCarrierListAdapter extends ArrayAdapter<LoadCarrier> {
	
	public LoadCarrierListAdapter(Context context, List<LoadCarrier> loadCarriers) {
		super(context, R.layout.layout_include_trailer_management_vehicle_view, loadCarriers);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view; 
		// Reuse the recycled row when one is given, and inflate only when none exists. The row is
		// not attached to parent because the list does that itself.
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.layout_include_trailer_management_vehicle_view, parent, false);
		} else {
			view = convertView;
		}
		
		// The item is read from the list by position; a null item leaves a recycled row showing
		// the carrier it was last bound to.
		LoadCarrier loadCarrier = getItem(position);
		
		// A row whose root is not a TrailerManagementVehicleView is returned without being bound.
		if(loadCarrier != null && view instanceof TrailerManagementVehicleView) {
			((TrailerManagementVehicleView)view).setLoadCarrier(loadCarrier);
		}
		
		return view;
	}

}
