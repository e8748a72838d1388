/*
 * Binds the tour_route_info_list_item layout, a ConstraintLayout row with nine required children.
 * These are two plain linear layouts, a route line view, a stop marker button, text views for the
 * stop name, number and address, and a distance text next to its own linear layout. inflate builds
 * the row, and bind fills every field by id lookup, in the order the fields are declared. The
 * constructor is private and called only from bind, so every binding holds all nine children, each
 * non-null and found under the same root. If a layout change drops one of these ids, bind throws
 * for each row inflated from it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class TourRouteInfoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Typed as plain View, so the route_line element may be any view class without breaking the
   * lookup.
   */
  @NonNull
  public final View routeLine;

  @NonNull
  public final TextView stopAddressTextView;

  @NonNull
  public final ImageButton stopMarker;

  @NonNull
  public final TextView stopNameTextView;

  @NonNull
  public final TextView stopNumberTextView;

  @NonNull
  public final TextView subsectionDistance;

  /**
   * This layout and subsectionDistance are each looked up from the root separately, so either one
   * can be the view reported missing.
   */
  @NonNull
  public final LinearLayout subsectionDistanceLinearLayout;

  private TourRouteInfoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout6,
      @NonNull View routeLine, @NonNull TextView stopAddressTextView,
      @NonNull ImageButton stopMarker, @NonNull TextView stopNameTextView,
      @NonNull TextView stopNumberTextView, @NonNull TextView subsectionDistance,
      @NonNull LinearLayout subsectionDistanceLinearLayout) {
    this.rootView = rootView;
    this.linearLayout4 = linearLayout4;
    this.linearLayout6 = linearLayout6;
    this.routeLine = routeLine;
    this.stopAddressTextView = stopAddressTextView;
    this.stopMarker = stopMarker;
    this.stopNameTextView = stopNameTextView;
    this.stopNumberTextView = stopNumberTextView;
    this.subsectionDistance = subsectionDistance;
    this.subsectionDistanceLinearLayout = subsectionDistanceLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourRouteInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the row root have no container to build params
    // against. The three-argument form keeps them when a parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourRouteInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the ConstraintLayout row itself. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tour_route_info_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourRouteInfoListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Nine checks in declaration order. For example, with stop_marker missing, linearLayout4
      // through stop_address_text_view are found, the fifth lookup breaks out, and the message
      // ends in id/stop_marker.
      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // route_line may be any View, so this step checks only that the view is present.
      id = R.id.route_line;
      View routeLine = ViewBindings.findChildViewById(rootView, id);
      if (routeLine == null) {
        break missingId;
      }

      id = R.id.stop_address_text_view;
      TextView stopAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopAddressTextView == null) {
        break missingId;
      }

      id = R.id.stop_marker;
      ImageButton stopMarker = ViewBindings.findChildViewById(rootView, id);
      if (stopMarker == null) {
        break missingId;
      }

      id = R.id.stop_name_text_view;
      TextView stopNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopNameTextView == null) {
        break missingId;
      }

      id = R.id.stop_number_text_view;
      TextView stopNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopNumberTextView == null) {
        break missingId;
      }

      id = R.id.subsection_distance;
      TextView subsectionDistance = ViewBindings.findChildViewById(rootView, id);
      if (subsectionDistance == null) {
        break missingId;
      }

      id = R.id.subsection_distance_linear_layout;
      LinearLayout subsectionDistanceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (subsectionDistanceLinearLayout == null) {
        break missingId;
      }

      // This cast is reached only with all nine children found. It throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new TourRouteInfoListItemBinding((ConstraintLayout) rootView, linearLayout4,
          linearLayout6, routeLine, stopAddressTextView, stopMarker, stopNameTextView,
          stopNumberTextView, subsectionDistance, subsectionDistanceLinearLayout);
    }
    // Reached only through a break, so id is the first id in the sequence that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
