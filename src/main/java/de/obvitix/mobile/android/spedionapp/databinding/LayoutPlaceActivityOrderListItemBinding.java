/*
 * Binds a list row layout whose LinearLayout root holds seven required descendants: a
 * RelativeLayout container, two ImageViews, three TextViews and an inner LinearLayout. Both
 * inflate overloads inflate R.layout.layout_place_activity_order_list_item and hand the view to
 * bind. bind finds every child by id, in the same order as the fields, and only then casts the
 * root and calls the private constructor. Callers read the views through the public final fields;
 * none of them is the root itself, so getRoot returns a different object from every field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPlaceActivityOrderListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout leftIconContainer;

  @NonNull
  public final ImageView leftTextIconBackground;

  @NonNull
  public final TextView leftTextIconText;

  @NonNull
  public final LinearLayout tvListPlaceOrderContainer;

  @NonNull
  public final ImageView tvListPlaceOrderIcon;

  @NonNull
  public final TextView tvListPlaceOrderInfos;

  @NonNull
  public final TextView tvListPlaceOrderItemTitle;

  private LayoutPlaceActivityOrderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout leftIconContainer, @NonNull ImageView leftTextIconBackground,
      @NonNull TextView leftTextIconText, @NonNull LinearLayout tvListPlaceOrderContainer,
      @NonNull ImageView tvListPlaceOrderIcon, @NonNull TextView tvListPlaceOrderInfos,
      @NonNull TextView tvListPlaceOrderItemTitle) {
    this.rootView = rootView;
    this.leftIconContainer = leftIconContainer;
    this.leftTextIconBackground = leftTextIconBackground;
    this.leftTextIconText = leftTextIconText;
    this.tvListPlaceOrderContainer = tvListPlaceOrderContainer;
    this.tvListPlaceOrderIcon = tvListPlaceOrderIcon;
    this.tvListPlaceOrderInfos = tvListPlaceOrderInfos;
    this.tvListPlaceOrderItemTitle = tvListPlaceOrderItemTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceActivityOrderListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a container, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceActivityOrderListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params and addView below does the
    // attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_place_activity_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceActivityOrderListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so only one missing id is ever
      // reported, even when several views are absent.
      id = R.id.left_icon_container;
      RelativeLayout leftIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftIconContainer == null) {
        break missingId;
      }

      id = R.id.left_text_icon_background;
      ImageView leftTextIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (leftTextIconBackground == null) {
        break missingId;
      }

      id = R.id.left_text_icon_text;
      TextView leftTextIconText = ViewBindings.findChildViewById(rootView, id);
      if (leftTextIconText == null) {
        break missingId;
      }

      id = R.id.tv_list_place_order_container;
      LinearLayout tvListPlaceOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderContainer == null) {
        break missingId;
      }

      id = R.id.tv_list_place_order_icon;
      ImageView tvListPlaceOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderIcon == null) {
        break missingId;
      }

      id = R.id.tv_list_place_order_infos;
      TextView tvListPlaceOrderInfos = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderInfos == null) {
        break missingId;
      }

      id = R.id.tv_list_place_order_item_title;
      TextView tvListPlaceOrderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListPlaceOrderItemTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that has every child but is
      // not a LinearLayout fails here with ClassCastException.
      return new LayoutPlaceActivityOrderListItemBinding((LinearLayout) rootView, leftIconContainer,
          leftTextIconBackground, leftTextIconText, tvListPlaceOrderContainer, tvListPlaceOrderIcon,
          tvListPlaceOrderInfos, tvListPlaceOrderItemTitle);
    }
    // id still holds the value set just before the failing lookup. If leftTextIconText is missing,
    // id is R.id.left_text_icon_text, and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
