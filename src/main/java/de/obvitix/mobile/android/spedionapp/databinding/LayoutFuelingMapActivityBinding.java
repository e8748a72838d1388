/*
 * Binds the fueling map screen: a ConstraintLayout root holding a search-radius TextView and a
 * toolbar placeholder view. inflate loads the layout detached and attaches it only on request.
 * bind resolves both children and constructs the binding only when both are present.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFuelingMapActivityBinding {
  private final ConstraintLayout rootView;

  public final TextView fuelingMapSearchRadiusText;

  /**
   * Typed as plain View, so any widget class under this ID is accepted.
   */
  public final View toolbarPlaceholder;

  private LayoutFuelingMapActivityBinding(ConstraintLayout rootView,
      TextView fuelingMapSearchRadiusText, View toolbarPlaceholder) {
    this.rootView = rootView;
    this.fuelingMapSearchRadiusText = fuelingMapSearchRadiusText;
    this.toolbarPlaceholder = toolbarPlaceholder;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutFuelingMapActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFuelingMapActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fueling_map_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFuelingMapActivityBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fueling_map_search_radius_text;
      TextView fuelingMapSearchRadiusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fuelingMapSearchRadiusText == null) {
        break missingId;
      }

      id = R.id.toolbar_placeholder;
      // Unlike the other lookups, this one applies no cast, so only a missing view can make this
      // step fail.
      View toolbarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPlaceholder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other class fails with a
      // ClassCastException.
      return new LayoutFuelingMapActivityBinding((ConstraintLayout) rootView,
          fuelingMapSearchRadiusText, toolbarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
