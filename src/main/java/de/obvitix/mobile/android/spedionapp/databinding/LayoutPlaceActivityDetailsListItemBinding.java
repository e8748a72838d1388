/*
 * Binds a key/value row: a LinearLayout root with a key TextView and a value TextView, both found
 * by id in bind, which both inflate overloads call. If either view is missing, bind throws a
 * NullPointerException naming that view's id instead of returning a binding.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutPlaceActivityDetailsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlaceDetailsKey;

  @NonNull
  public final TextView tvPlaceDetailsValue;

  private LayoutPlaceActivityDetailsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlaceDetailsKey, @NonNull TextView tvPlaceDetailsValue) {
    this.rootView = rootView;
    this.tvPlaceDetailsKey = tvPlaceDetailsKey;
    this.tvPlaceDetailsValue = tvPlaceDetailsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceActivityDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceActivityDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the row take layout params from it, while attachToRoot stays false so
    // the inflater returns the row itself. Attaching happens only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_place_activity_details_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceActivityDetailsListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // If tv_place_details_key is missing, the block breaks with id still on it and the value
      // lookup never runs. If only the value is missing, id has already moved on to
      // tv_place_details_value, which the message then names.
      id = R.id.tv_place_details_key;
      TextView tvPlaceDetailsKey = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceDetailsKey == null) {
        break missingId;
      }

      id = R.id.tv_place_details_value;
      TextView tvPlaceDetailsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceDetailsValue == null) {
        break missingId;
      }

      // The root is cast after both lookups, so rootView must be a LinearLayout or this line
      // throws a ClassCastException.
      return new LayoutPlaceActivityDetailsListItemBinding((LinearLayout) rootView,
          tvPlaceDetailsKey, tvPlaceDetailsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
