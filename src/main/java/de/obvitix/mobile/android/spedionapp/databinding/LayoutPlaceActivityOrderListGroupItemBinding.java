/*
 * Wraps an inflated list row layout whose root is a LinearLayout, holding typed references to two
 * text children and to the root itself. Both inflate overloads inflate
 * R.layout.layout_place_activity_order_list_group_item and pass the view to bind. bind checks the
 * root's type, then looks up each required child by id before the private constructor stores them.
 * Callers reach the views through the public final fields and getRoot.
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

public final class LayoutPlaceActivityOrderListGroupItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tvListPlaceOrderItemContainer;

  @NonNull
  public final TextView tvListPlaceOrderItemDesc;

  @NonNull
  public final TextView tvListPlaceOrderItemTitle;

  private LayoutPlaceActivityOrderListGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tvListPlaceOrderItemContainer,
      @NonNull TextView tvListPlaceOrderItemDesc, @NonNull TextView tvListPlaceOrderItemTitle) {
    this.rootView = rootView;
    this.tvListPlaceOrderItemContainer = tvListPlaceOrderItemContainer;
    this.tvListPlaceOrderItemDesc = tvListPlaceOrderItemDesc;
    this.tvListPlaceOrderItemTitle = tvListPlaceOrderItemTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceActivityOrderListGroupItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceActivityOrderListGroupItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater uses parent only for layout params and addView
    // does the attaching; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_place_activity_order_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceActivityOrderListGroupItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout tvListPlaceOrderItemContainer = (LinearLayout) rootView;

    // The root was already cast above, so a root that is not a LinearLayout throws
    // ClassCastException before any of these lookups run.
    int id;
    missingId: {
      id = R.id.tv_list_place_order_item_desc;
      TextView tvListPlaceOrderItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_list_place_order_item_title;
      TextView tvListPlaceOrderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderItemTitle == null) {
        break missingId;
      }

      return new LayoutPlaceActivityOrderListGroupItemBinding((LinearLayout) rootView,
          tvListPlaceOrderItemContainer, tvListPlaceOrderItemDesc, tvListPlaceOrderItemTitle);
    }
    // Reached only through a break, so id holds the first id not found. If desc is present but
    // title is absent, the message ends with the resource name of tv_list_place_order_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
