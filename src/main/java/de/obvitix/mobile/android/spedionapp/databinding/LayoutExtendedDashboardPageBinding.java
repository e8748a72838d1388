/*
 * Binds one dashboard page whose root is a ConstraintLayoutSwipePage containing six included menu
 * buttons. bind looks up each include by id, menu_btt_1 through menu_btt_6 in order, and wraps
 * each found view in its own LayoutIncludeMenuButtonBinding, so callers reach a button's inner
 * views through menuBtt1 to menuBtt6. The first absent include stops the work and raises a
 * NullPointerException naming its resource, and includes after it are not looked up. inflate and
 * its shorter overload both finish in bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.ConstraintLayoutSwipePage;

import androidx.viewbinding.ViewBindings;

public final class LayoutExtendedDashboardPageBinding {
  @NonNull
  private final ConstraintLayoutSwipePage rootView;

  /**
   * Binding of the first included menu button; the other five fields follow the same pattern for
   * ids 2 to 6.
   */
  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt1;

  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt2;

  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt3;

  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt4;

  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt5;

  @NonNull
  public final LayoutIncludeMenuButtonBinding menuBtt6;

  private LayoutExtendedDashboardPageBinding(@NonNull ConstraintLayoutSwipePage rootView,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt1,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt2,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt3,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt4,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt5,
      @NonNull LayoutIncludeMenuButtonBinding menuBtt6) {
    this.rootView = rootView;
    this.menuBtt1 = menuBtt1;
    this.menuBtt2 = menuBtt2;
    this.menuBtt3 = menuBtt3;
    this.menuBtt4 = menuBtt4;
    this.menuBtt5 = menuBtt5;
    this.menuBtt6 = menuBtt6;
  }

  @NonNull
  public ConstraintLayoutSwipePage getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtendedDashboardPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtendedDashboardPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that attachment happens at most once, below, and only when
    // asked.
    View root = inflater.inflate(R.layout.layout_extended_dashboard_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtendedDashboardPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on a break, the code after the block
      // reports this exact id.
      id = R.id.menu_btt_1;
      View menuBtt1 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt1 == null) {
        break missingId;
      }
      // The found view is the root of the included layout, and its own binding resolves the
      // button's inner views from it.
      LayoutIncludeMenuButtonBinding binding_menuBtt1 = LayoutIncludeMenuButtonBinding.bind(menuBtt1);

      id = R.id.menu_btt_2;
      View menuBtt2 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt2 == null) {
        break missingId;
      }
      LayoutIncludeMenuButtonBinding binding_menuBtt2 = LayoutIncludeMenuButtonBinding.bind(menuBtt2);

      id = R.id.menu_btt_3;
      View menuBtt3 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt3 == null) {
        break missingId;
      }
      LayoutIncludeMenuButtonBinding binding_menuBtt3 = LayoutIncludeMenuButtonBinding.bind(menuBtt3);

      id = R.id.menu_btt_4;
      View menuBtt4 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt4 == null) {
        break missingId;
      }
      LayoutIncludeMenuButtonBinding binding_menuBtt4 = LayoutIncludeMenuButtonBinding.bind(menuBtt4);

      id = R.id.menu_btt_5;
      View menuBtt5 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt5 == null) {
        break missingId;
      }
      LayoutIncludeMenuButtonBinding binding_menuBtt5 = LayoutIncludeMenuButtonBinding.bind(menuBtt5);

      id = R.id.menu_btt_6;
      View menuBtt6 = ViewBindings.findChildViewById(rootView, id);
      if (menuBtt6 == null) {
        break missingId;
      }
      LayoutIncludeMenuButtonBinding binding_menuBtt6 = LayoutIncludeMenuButtonBinding.bind(menuBtt6);

      // Reached only when all six includes were found; the root cast requires the layout's root to
      // be a ConstraintLayoutSwipePage.
      return new LayoutExtendedDashboardPageBinding((ConstraintLayoutSwipePage) rootView,
          binding_menuBtt1, binding_menuBtt2, binding_menuBtt3, binding_menuBtt4, binding_menuBtt5,
          binding_menuBtt6);
    }
    // Example: if menu_btt_4 is missing, ids 1 to 3 have already been bound, id still equals
    // R.id.menu_btt_4, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
