/*
 * Ties the temperature_live_data_activity layout to its two working views, a PageControl and a
 * SwipeView, under a LinearLayout root. Callers get a binding from inflate, which builds the tree,
 * or from bind on a tree they already hold. Either way, both views are found first, and the
 * binding is created only when both exist. The fields are final and public, so callers read the
 * views directly and the binding never changes after bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.PageControl;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.SwipeView;

public final class TemperatureLiveDataActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageControl pageControl;

  @NonNull
  public final SwipeView swipeView;

  private TemperatureLiveDataActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PageControl pageControl, @NonNull SwipeView swipeView) {
    this.rootView = rootView;
    this.pageControl = pageControl;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureLiveDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureLiveDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so bind gets the new root.
    View root = inflater.inflate(R.layout.temperature_live_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureLiveDataActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // page_control is checked first, so when both views are absent the error names page_control,
      // not swipe_view.
      id = R.id.page_control;
      PageControl pageControl = ViewBindings.findChildViewById(rootView, id);
      if (pageControl == null) {
        break missingId;
      }

      id = R.id.swipe_view;
      SwipeView swipeView = ViewBindings.findChildViewById(rootView, id);
      if (swipeView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TemperatureLiveDataActivityBinding((LinearLayout) rootView, pageControl,
          swipeView);
    }
    // id still holds the id of the lookup that failed. Each step overwrites it before searching,
    // and the break leaves it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
