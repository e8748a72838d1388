/*
 * Wraps layout_number_picker_dialog, a LinearLayout root holding back and OK buttons and a
 * LinearLayout container. inflate produces the tree and bind checks the three children in order.
 * bind builds an instance only if all three are present, and otherwise throws with the resource
 * name of the first missing id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNumberPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogBack;

  @NonNull
  public final Button btnDialogOk;

  @NonNull
  public final LinearLayout numberPickerContainer;

  private LayoutNumberPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogBack, @NonNull Button btnDialogOk,
      @NonNull LinearLayout numberPickerContainer) {
    this.rootView = rootView;
    this.btnDialogBack = btnDialogBack;
    this.btnDialogOk = btnDialogOk;
    this.numberPickerContainer = numberPickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only serves to give the inflated root fitting LayoutParams, and the third
    // argument stays false. When attachToParent is true the parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_number_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberPickerDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_dialog_back;
      Button btnDialogBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogBack == null) {
        break missingId;
      }

      id = R.id.btn_dialog_ok;
      Button btnDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOk == null) {
        break missingId;
      }

      id = R.id.number_picker_container;
      // Only the container itself is bound. Any views inside it have no field here and must be
      // reached through this reference.
      LinearLayout numberPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerContainer == null) {
        break missingId;
      }

      return new LayoutNumberPickerDialogBinding((LinearLayout) rootView, btnDialogBack,
          btnDialogOk, numberPickerContainer);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
