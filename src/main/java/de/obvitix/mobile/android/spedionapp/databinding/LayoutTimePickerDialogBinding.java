/*
 * Binds R.layout.layout_time_picker_dialog, a LinearLayout root with back and OK buttons and a
 * TimePicker. inflate creates the tree and calls bind, which resolves the buttons and then the
 * picker and keeps them in final fields. The first missing view aborts binding with an exception
 * naming its ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTimePickerDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogBack;

  @NonNull
  public final Button btnDialogOk;

  @NonNull
  public final TimePicker timePicker1;

  private LayoutTimePickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogBack, @NonNull Button btnDialogOk,
      @NonNull TimePicker timePicker1) {
    this.rootView = rootView;
    this.btnDialogBack = btnDialogBack;
    this.btnDialogOk = btnDialogOk;
    this.timePicker1 = timePicker1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the root is added by the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_time_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block with break skips the return and lands on the error path with id still
    // pointing at the failed lookup, for example R.id.timePicker1 if only the picker is absent.
    missingId: {
      id = R.id.btn_dialog_back;
      Button btnDialogBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogBack == null) {
        break missingId;
      }

      id = R.id.btn_dialog_ok;
      Button btnDialogOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOk == null) {
        break missingId;
      }

      id = R.id.timePicker1;
      TimePicker timePicker1 = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker1 == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails with
      // ClassCastException only after all three children are found.
      return new LayoutTimePickerDialogBinding((LinearLayout) rootView, btnDialogBack, btnDialogOk,
          timePicker1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
