/*
 * Binds the layout_vehicle_overview_for_temperature_data_activity layout: a LinearLayout root
 * holding an error text view and a RecyclerView. inflate loads the layout and calls bind, and bind
 * finds both views by id, throwing a NullPointerException with the name of the first one not
 * found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutVehicleOverviewForTemperatureDataActivityBinding {
  private final LinearLayout rootView;

  public final TextView noVehicleAvailableErrorText;

  public final RecyclerView trailerOverviewRecyclerView;

  private LayoutVehicleOverviewForTemperatureDataActivityBinding(LinearLayout rootView,
      TextView noVehicleAvailableErrorText,
      RecyclerView trailerOverviewRecyclerView) {
    this.rootView = rootView;
    this.noVehicleAvailableErrorText = noVehicleAvailableErrorText;
    this.trailerOverviewRecyclerView = trailerOverviewRecyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutVehicleOverviewForTemperatureDataActivityBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches to parent only when attachToParent is true, after inflating against it for layout
   * parameters; parent must then be non-null.
   */
  public static LayoutVehicleOverviewForTemperatureDataActivityBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vehicle_overview_for_temperature_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutVehicleOverviewForTemperatureDataActivityBinding bind(
      View rootView) {
    int id;
    // The text view is checked before the RecyclerView, so if both are absent the message names
    // noVehicleAvailableErrorText.
    missingId: {
      id = R.id.noVehicleAvailableErrorText;
      TextView noVehicleAvailableErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noVehicleAvailableErrorText == null) {
        break missingId;
      }

      id = R.id.trailer_overview_recycler_view;
      RecyclerView trailerOverviewRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (trailerOverviewRecyclerView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a LinearLayout.
      return new LayoutVehicleOverviewForTemperatureDataActivityBinding((LinearLayout) rootView,
          noVehicleAvailableErrorText, trailerOverviewRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
