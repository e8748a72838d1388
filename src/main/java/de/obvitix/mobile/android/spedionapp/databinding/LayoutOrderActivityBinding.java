/*
 * Wraps layout_order_activity: a finish button, a required ListView, and a second ListView that
 * may be absent. bind requires the first two and throws with the name of the first one missing. It
 * looks up the second without a check, so that field is null when the inflated layout lacks it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutOrderActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOrderFinish;

  @NonNull
  public final ListView orderList;

  /**
   * The only field that may be null. Callers must check it before use, since bind stores whatever
   * the lookup returned.
   */
  @Nullable
  public final ListView orderListTwo;

  private LayoutOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOrderFinish, @NonNull ListView orderList, @Nullable ListView orderListTwo) {
    this.rootView = rootView;
    this.btnOrderFinish = btnOrderFinish;
    this.orderList = orderList;
    this.orderListTwo = orderListTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is looked up first, so if both required views are missing the message names
      // btn_order_finish.
      id = R.id.btn_order_finish;
      Button btnOrderFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderFinish == null) {
        break missingId;
      }

      id = R.id.order_list;
      ListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      // Optional view; may be null.
      ListView orderListTwo = ViewBindings.findChildViewById(rootView, R.id.order_list_two);

      // The orderListTwo lookup never sets id, so it cannot cause the exception below; a null
      // result goes straight to the constructor.
      return new LayoutOrderActivityBinding((LinearLayout) rootView, btnOrderFinish, orderList,
          orderListTwo);
    }
    // Only btn_order_finish or order_list can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
