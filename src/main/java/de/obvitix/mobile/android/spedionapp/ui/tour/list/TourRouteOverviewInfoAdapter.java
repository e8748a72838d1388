/*
 * Adapter for the route overview list. Each position binds one RouteOverviewItem from the shared
 * RouteOverviewItemList into a row showing the stop icon, number, name and address, plus a
 * distance row when a distance is set. Tapping the stop icon moves the list's GoogleMap onto that
 * stop's marker and opens its info window.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.obvitix.mobile.android.spedionapp.databinding.TourRouteInfoListItemBinding;

public class TourRouteOverviewInfoAdapter extends RecyclerView.Adapter {

    private RouteOverviewItemList routeOverviewItemList;

    public TourRouteOverviewInfoAdapter(RouteOverviewItemList routeOverviewItemList) {
        this.routeOverviewItemList = routeOverviewItemList;
    }

    @Override
    public TourRouteOverviewInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        TourRouteInfoListItemBinding routeInfoListItemBinding = TourRouteInfoListItemBinding.inflate(inflater, parent, false);

        return new TourRouteOverviewInfoViewHolder(routeInfoListItemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TourRouteOverviewInfoViewHolder routeOverviewHolder = (TourRouteOverviewInfoViewHolder) holder;

        // Reads the shared list on every bind, so it sees changes made to that list. The item's
        // stop marker must be non-null.
        RouteOverviewItem routeOverviewItem = routeOverviewItemList.getRouteOverviewItems().get(position);

        routeOverviewHolder.binding.stopMarker.setImageBitmap(routeOverviewItem.getStopMarker().getMarkerBitmap());
        // The listener captures this item and is replaced on each bind, so a recycled row focuses
        // the marker of the item it currently shows.
        routeOverviewHolder.binding.stopMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStopMarkerInfoWindow(routeOverviewItem.getStopMarker().getMarker(), routeOverviewItemList.getGoogleMap());
            }
        });
        routeOverviewHolder.binding.stopNumberTextView.setText(routeOverviewItem.getStopNumber());
        routeOverviewHolder.binding.stopNameTextView.setText(routeOverviewItem.getStopPlaceName());
        routeOverviewHolder.binding.stopAddressTextView.setText(routeOverviewItem.getStopAddress());

        // Both branches set the visibility, so a recycled row never keeps the distance row or the
        // route line of a previous item.
        if (routeOverviewItem.getSubsectionsDistance() != null) {
            routeOverviewHolder.binding.subsectionDistance.setText(routeOverviewItem.getSubsectionsDistance());
            routeOverviewHolder.binding.subsectionDistanceLinearLayout.setVisibility(View.VISIBLE);
            routeOverviewHolder.binding.routeLine.setVisibility(View.VISIBLE);
        } else {
            routeOverviewHolder.binding.subsectionDistanceLinearLayout.setVisibility(View.GONE);
            routeOverviewHolder.binding.routeLine.setVisibility(View.GONE);

        }

        // Raises the route line above its sibling views in the row, so overlapping views do not
        // cover it.
        routeOverviewHolder.binding.routeLine.bringToFront();

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return routeOverviewItemList.getRouteOverviewItems().size();
    }

    private void showStopMarkerInfoWindow(Marker stopMarker, GoogleMap googleMap) {
        // moveCamera jumps without animation, centering the marker at zoom level 9 before the info
        // window opens.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stopMarker.getPosition(), 9));
        stopMarker.showInfoWindow();

    }
}
