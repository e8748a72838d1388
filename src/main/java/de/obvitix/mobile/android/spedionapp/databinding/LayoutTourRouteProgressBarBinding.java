/*
 * Binds a small layout whose LinearLayout root holds a description TextView and a ProgressBar.
 * bind uses the root itself as tourRouteProgressBar and looks up the other two views by id,
 * throwing with the first missing id. inflate creates the layout and passes its root to bind.
 * LayoutTourRouteOverviewResultMapBinding also calls bind directly on an included view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTourRouteProgressBarBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as getRoot(); bind fills it by casting the root, not by lookup.
   */
  @NonNull
  public final LinearLayout tourRouteProgressBar;

  @NonNull
  public final TextView tourRouteProgressDesc;

  @NonNull
  public final ProgressBar tourRouteProgressLarge;

  private LayoutTourRouteProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tourRouteProgressBar, @NonNull TextView tourRouteProgressDesc,
      @NonNull ProgressBar tourRouteProgressLarge) {
    this.rootView = rootView;
    this.tourRouteProgressBar = tourRouteProgressBar;
    this.tourRouteProgressDesc = tourRouteProgressDesc;
    this.tourRouteProgressLarge = tourRouteProgressLarge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTourRouteProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTourRouteProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. With attachToParent true the parent must be non-null, and
    // it receives the root before bind runs.
    View root = inflater.inflate(R.layout.layout_tour_route_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTourRouteProgressBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // This cast throws ClassCastException before any lookup if the root is not a LinearLayout.
      // Each break comes after a lookup has set id, so the error path always has an id.
      LinearLayout tourRouteProgressBar = (LinearLayout) rootView;

      id = R.id.tour_route_progress_desc;
      TextView tourRouteProgressDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tourRouteProgressDesc == null) {
        break missingId;
      }

      id = R.id.tour_route_progress_large;
      // A view with this id that is not a ProgressBar makes this cast throw ClassCastException
      // instead of the missing-view error.
      ProgressBar tourRouteProgressLarge = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (tourRouteProgressLarge == null) {
        break missingId;
      }

      return new LayoutTourRouteProgressBarBinding((LinearLayout) rootView, tourRouteProgressBar,
          tourRouteProgressDesc, tourRouteProgressLarge);
    }
    // Names the id whose lookup failed in package:type/entry form, for example
    // tour_route_progress_large when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
