/*
 * Wraps layout_order_activity_editable_list_item, binding an icon ImageView and two TextViews
 * under a LinearLayout root. inflate builds the tree and delegates to bind, which looks up the
 * icon, the value and the key in that order. bind constructs the binding only after all three are
 * found, and otherwise throws with the first missing id's resource name.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutOrderActivityEditableListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView etOrderItemIcon;

  /**
   * Typed as TextView, so any TextView subclass under this id is accepted, but only TextView
   * members are reachable without a cast.
   */
  @NonNull
  public final TextView etOrderItemValue;

  @NonNull
  public final TextView tvOrderItemKey;

  /**
   * Private: all three views are non-null in every instance, since bind is the only caller.
   */
  private LayoutOrderActivityEditableListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView etOrderItemIcon, @NonNull TextView etOrderItemValue,
      @NonNull TextView tvOrderItemKey) {
    this.rootView = rootView;
    this.etOrderItemIcon = etOrderItemIcon;
    this.etOrderItemValue = etOrderItemValue;
    this.tvOrderItemKey = tvOrderItemKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderActivityEditableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderActivityEditableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new root. That is
    // why attachment is done separately, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.layout_order_activity_editable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderActivityEditableListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.et_order_item_icon;
      ImageView etOrderItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (etOrderItemIcon == null) {
        break missingId;
      }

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

      // Casting the root here throws ClassCastException if the layout's root is not a
      // LinearLayout.
      return new LayoutOrderActivityEditableListItemBinding((LinearLayout) rootView, etOrderItemIcon,
          etOrderItemValue, tvOrderItemKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
