/*
 * Holds typed references to the two TextViews of an order list item layout whose root is a
 * LinearLayout. Both inflate overloads create the view tree and pass its root to bind, which finds
 * each child by ID and builds the immutable holder. bind also works alone on a view inflated
 * elsewhere.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutOrderActivityListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etOrderItemValue;

  @NonNull
  public final TextView tvOrderItemKey;

  private LayoutOrderActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView etOrderItemValue, @NonNull TextView tvOrderItemKey) {
    this.rootView = rootView;
    this.etOrderItemValue = etOrderItemValue;
    this.tvOrderItemKey = tvOrderItemKey;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and adding happens separately
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderActivityListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.et_order_item_value;
      TextView etOrderItemValue = ViewBindings.findChildViewById(rootView, id);
      if (etOrderItemValue == null) {
        break missingId;
      }

      id = R.id.tv_order_item_key;
      TextView tvOrderItemKey = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemKey == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new LayoutOrderActivityListItemBinding((LinearLayout) rootView, etOrderItemValue,
          tvOrderItemKey);
    }
    // id still holds the ID that failed, so the message names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
