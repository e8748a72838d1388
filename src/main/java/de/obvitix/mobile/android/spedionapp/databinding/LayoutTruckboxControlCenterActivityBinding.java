/*
 * Binds the layout_truckbox_control_center_activity layout, whose LinearLayout root holds a single
 * RecyclerView. Both inflate overloads end in bind, and bind throws a NullPointerException naming
 * recycler_view if that view is not found under the root.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTruckboxControlCenterActivityBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private LayoutTruckboxControlCenterActivityBinding(LinearLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTruckboxControlCenterActivityBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout parameters but added only when attachToParent
   * is true, which requires a non-null parent.
   */
  public static LayoutTruckboxControlCenterActivityBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_truckbox_control_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTruckboxControlCenterActivityBinding bind(View rootView) {
    int id;
    // With only one lookup, the break path can report nothing but recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a LinearLayout.
      return new LayoutTruckboxControlCenterActivityBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
