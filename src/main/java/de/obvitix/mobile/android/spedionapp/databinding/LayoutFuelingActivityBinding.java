/*
 * Binds the fueling screen: a LinearLayout root holding a station info text, a station ListView, a
 * loading section (a LinearLayout plus a loading text) and an AppCompat map button. inflate
 * creates the hierarchy detached, optionally adds it to a parent, and defers to bind. bind
 * resolves the five children in declaration order and throws a NullPointerException naming the
 * first missing ID. Only bind calls the private constructor, so every field of a returned binding
 * is non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFuelingActivityBinding {
  private final LinearLayout rootView;

  public final TextView gasStationInfo;

  public final ListView gasStationList;

  public final TextView gasStationLoadingInfo;

  /**
   * Typed as LinearLayout, this is the one bound child here that is a container rather than a
   * single widget.
   */
  public final LinearLayout gasStationLoadingLayout;

  /**
   * The view under this ID must be an AppCompatButton or a subclass, or bind fails with a
   * ClassCastException.
   */
  public final AppCompatButton gasStationMapButton;

  private LayoutFuelingActivityBinding(LinearLayout rootView,
      TextView gasStationInfo, ListView gasStationList,
      TextView gasStationLoadingInfo, LinearLayout gasStationLoadingLayout,
      AppCompatButton gasStationMapButton) {
    this.rootView = rootView;
    this.gasStationInfo = gasStationInfo;
    this.gasStationList = gasStationList;
    this.gasStationLoadingInfo = gasStationLoadingInfo;
    this.gasStationLoadingLayout = gasStationLoadingLayout;
    this.gasStationMapButton = gasStationMapButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFuelingActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFuelingActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fueling_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFuelingActivityBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Example: if gasStationInfo, gasStationList and gasStationLoadingInfo are found but
    // gasStationLoadingLayout is not, id stays at gasStationLoadingLayout. The map button is then
    // never searched, and the message names gasStationLoadingLayout.
    missingId: {
      id = R.id.gasStationInfo;
      TextView gasStationInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gasStationInfo == null) {
        break missingId;
      }

      id = R.id.gasStationList;
      ListView gasStationList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (gasStationList == null) {
        break missingId;
      }

      id = R.id.gasStationLoadingInfo;
      TextView gasStationLoadingInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gasStationLoadingInfo == null) {
        break missingId;
      }

      id = R.id.gasStationLoadingLayout;
      LinearLayout gasStationLoadingLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gasStationLoadingLayout == null) {
        break missingId;
      }

      id = R.id.gasStationMapButton;
      AppCompatButton gasStationMapButton =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (gasStationMapButton == null) {
        break missingId;
      }

      return new LayoutFuelingActivityBinding((LinearLayout) rootView, gasStationInfo,
          gasStationList, gasStationLoadingInfo, gasStationLoadingLayout, gasStationMapButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
