/*
 * Holds references into R.layout.layout_temperature_live_data_swipe_view, whose root is a
 * TemperatureLiveDataView containing an error TextView and a RecyclerView. inflate builds the tree
 * and calls bind. bind looks up textViewError first, then the RecyclerView, and stops at the first
 * one it cannot find. getRoot returns the same root object that was bound.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.livedata.TemperatureLiveDataView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTemperatureLiveDataSwipeViewBinding {
  @NonNull
  private final TemperatureLiveDataView rootView;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final RecyclerView trailerLiveDataRecyclerView;

  private LayoutTemperatureLiveDataSwipeViewBinding(@NonNull TemperatureLiveDataView rootView,
      @NonNull TextView textViewError, @NonNull RecyclerView trailerLiveDataRecyclerView) {
    this.rootView = rootView;
    this.textViewError = textViewError;
    this.trailerLiveDataRecyclerView = trailerLiveDataRecyclerView;
  }

  @NonNull
  public TemperatureLiveDataView getRoot() {
    return rootView;
  }

  /**
   * This inflate has no parent, so the root's layout parameters are not derived from a container,
   * and the view is returned unattached.
   */
  @NonNull
  public static LayoutTemperatureLiveDataSwipeViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureLiveDataSwipeViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_temperature_live_data_swipe_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureLiveDataSwipeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewError;
      TextView textViewError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.trailer_live_data_recycler_view;
      RecyclerView trailerLiveDataRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (trailerLiveDataRecyclerView == null) {
        break missingId;
      }

      // The root is cast to TemperatureLiveDataView only after both children resolve; a root of
      // any other class throws ClassCastException at this point.
      return new LayoutTemperatureLiveDataSwipeViewBinding((TemperatureLiveDataView) rootView,
          textViewError, trailerLiveDataRecyclerView);
    }
    // This is reached only through a break, so id names the lookup that returned null, for example
    // id/trailer_live_data_recycler_view when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
