/*
 * Binds the POI result map layout. It has no child lookups: its single exposed view is the
 * LinearLayout root itself. The inflate overloads inflate the layout and pass the root to bind,
 * which only checks it and casts it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutPoiResultMapActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutResultMapActivity;

  private LayoutPoiResultMapActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutResultMapActivity) {
    this.rootView = rootView;
    this.layoutResultMapActivity = layoutResultMapActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiResultMapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiResultMapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_poi_result_map_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiResultMapActivityBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is rejected here explicitly. The message
    // carries the parameter name instead of a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as layoutResultMapActivity, so this field and getRoot return the same
    // object. A root that is not a LinearLayout throws a ClassCastException.
    LinearLayout layoutResultMapActivity = (LinearLayout) rootView;

    return new LayoutPoiResultMapActivityBinding((LinearLayout) rootView,
        layoutResultMapActivity);
  }
}
