/*
 * Binds the extended dashboard screen: a LinearLayout root holding a PageControl and a SwipeView.
 * inflate produces the root and passes it to bind, which looks up both children by id in a fixed
 * order and builds the binding only when both exist. If one is absent, bind throws a
 * NullPointerException naming that id's resource. A layout edit that drops or renames a child
 * therefore fails at bind time rather than later.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.PageControl;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.SwipeView;

import androidx.viewbinding.ViewBindings;

public final class LayoutExtendedDashboardActivityNewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageControl pageControl;

  @NonNull
  public final SwipeView swipeView;

  private LayoutExtendedDashboardActivityNewBinding(@NonNull LinearLayout rootView,
      @NonNull PageControl pageControl, @NonNull SwipeView swipeView) {
    this.rootView = rootView;
    this.pageControl = pageControl;
    this.swipeView = swipeView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtendedDashboardActivityNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtendedDashboardActivityNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_extended_dashboard_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtendedDashboardActivityNewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on the first absent view. id always holds the id last looked
    // up, which at the break is the missing one.
    missingId: {
      id = R.id.page_control;
      PageControl pageControl = (PageControl) ViewBindings.findChildViewById(rootView, id);
      if (pageControl == null) {
        break missingId;
      }

      id = R.id.swipe_view;
      SwipeView swipeView = (SwipeView) ViewBindings.findChildViewById(rootView, id);
      if (swipeView == null) {
        break missingId;
      }

      return new LayoutExtendedDashboardActivityNewBinding((LinearLayout) rootView, pageControl,
          swipeView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
