/*
 * ArrayAdapter that shows each Trailer as a list row inflated from the trailer-management vehicle
 * layout, reusing recycled rows.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;

import java.util.List;

public class TrailerListAdapter extends ArrayAdapter<Trailer> {
	
	public TrailerListAdapter(Context context, List<Trailer> trailers) {
		super(context, R.layout.layout_include_trailer_management_vehicle_view, trailers);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view; 
		// A row is inflated only when no recycled view is given; attachToRoot is false because the
		// list attaches the row itself.
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.layout_include_trailer_management_vehicle_view, parent, false);
		} else {
			view = convertView;
		}
		
		Trailer trailer = getItem(position);
		
		// The trailer is bound only when the row's root is a TrailerManagementVehicleView;
		// otherwise the row is returned unfilled.
		if(trailer != null && view instanceof TrailerManagementVehicleView) {
			((TrailerManagementVehicleView)view).setTrailer(trailer);
		}
		
		return view;
	}

}
