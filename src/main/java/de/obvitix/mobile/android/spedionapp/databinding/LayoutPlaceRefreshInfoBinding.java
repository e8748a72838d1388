/*
 * Binds a layout whose root is a single TextView, so its only view is the root and no id lookups
 * are needed. inflate inflates R.layout.layout_place_refresh_info and hands the view to bind. bind
 * stores that same object as both rootView and placeRefreshInfo.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutPlaceRefreshInfoBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView placeRefreshInfo;

  private LayoutPlaceRefreshInfoBinding(@NonNull TextView rootView,
      @NonNull TextView placeRefreshInfo) {
    this.rootView = rootView;
    this.placeRefreshInfo = placeRefreshInfo;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceRefreshInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceRefreshInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_place_refresh_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceRefreshInfoBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, so a null root fails with the message rootView instead of
    // failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    TextView placeRefreshInfo = (TextView) rootView;

    return new LayoutPlaceRefreshInfoBinding((TextView) rootView, placeRefreshInfo);
  }
}
