/*
 * Binds R.layout.layout_text_edit_dialog, a LinearLayout root with back and OK buttons and an
 * AppCompatEditText. inflate creates the tree and passes it to bind, which finds the three views
 * in order and stores them in public final fields. The first view that cannot be found aborts
 * binding with an exception naming its ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTextEditDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogBack;

  @NonNull
  public final Button btnDialogOk;

  @NonNull
  public final AppCompatEditText etDialogText;

  private LayoutTextEditDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogBack, @NonNull Button btnDialogOk,
      @NonNull AppCompatEditText etDialogText) {
    this.rootView = rootView;
    this.btnDialogBack = btnDialogBack;
    this.btnDialogOk = btnDialogOk;
    this.etDialogText = etDialogText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextEditDialogBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so the error path can report it; with the back button present but
    // the OK button absent, id is R.id.btn_dialog_ok when the block is left.
    int id;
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

      id = R.id.et_dialog_text;
      // The cast assumes the view with this ID is an AppCompatEditText; a different widget class
      // under the same ID throws ClassCastException rather than the missing-view exception.
      AppCompatEditText etDialogText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDialogText == null) {
        break missingId;
      }

      return new LayoutTextEditDialogBinding((LinearLayout) rootView, btnDialogBack, btnDialogOk,
          etDialogText);
    }
    // getResourceName resolves the int back to its package:type/entry string for the message, and
    // it throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
