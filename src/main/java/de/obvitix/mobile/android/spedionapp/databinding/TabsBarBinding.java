/*
 * Wraps the tabs_bar layout: a LinearLayout root holding a LinearLayout container for custom tab
 * views and a FrameLayout tab bar group. inflate produces the tree, and bind resolves both
 * children by id. If either child is absent, bind fails with a NullPointerException naming the
 * first one missing. Once built, the binding only hands out the stored references and holds no
 * other state.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class TabsBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customTabViewsContainer;

  @NonNull
  public final FrameLayout tabBarViewGroup;

  private TabsBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customTabViewsContainer, @NonNull FrameLayout tabBarViewGroup) {
    this.rootView = rootView;
    this.customTabViewsContainer = customTabViewsContainer;
    this.tabBarViewGroup = tabBarViewGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that the inflater returns the tabs_bar root itself; the flag is
    // applied by the addView call instead.
    View root = inflater.inflate(R.layout.tabs_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Order matters only for the error message: if both ids are missing,
      // custom_tab_views_container is the one named.
      id = R.id.custom_tab_views_container;
      LinearLayout customTabViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customTabViewsContainer == null) {
        break missingId;
      }

      id = R.id.tabBar_viewGroup;
      FrameLayout tabBarViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabBarViewGroup == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is of another class.
      return new TabsBarBinding((LinearLayout) rootView, customTabViewsContainer, tabBarViewGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
