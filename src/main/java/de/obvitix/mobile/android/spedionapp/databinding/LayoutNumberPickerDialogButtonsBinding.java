/*
 * Wraps layout_number_picker_dialog_buttons, binding its back and OK buttons under a LinearLayout
 * root. bind looks up btn_dialog_back and then btn_dialog_ok, throwing on the first one missing.
 * inflate inflates the layout and delegates to bind.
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

public final class LayoutNumberPickerDialogButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogBack;

  @NonNull
  public final Button btnDialogOk;

  /**
   * Private; bind is the only caller, so both buttons are non-null in every instance.
   */
  private LayoutNumberPickerDialogButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogBack, @NonNull Button btnDialogOk) {
    this.rootView = rootView;
    this.btnDialogBack = btnDialogBack;
    this.btnDialogOk = btnDialogOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberPickerDialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberPickerDialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_number_picker_dialog_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberPickerDialogButtonsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // These ids are the same ones LayoutNumberPickerDialogBinding looks up. Each binding
      // searches only beneath the root it is given, so the two layouts do not interfere.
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

      // The root is cast to LinearLayout only after both buttons are found, so a missing button is
      // reported ahead of a wrong root type.
      return new LayoutNumberPickerDialogButtonsBinding((LinearLayout) rootView, btnDialogBack,
          btnDialogOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
