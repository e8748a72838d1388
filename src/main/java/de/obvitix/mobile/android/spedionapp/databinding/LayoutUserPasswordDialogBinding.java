/*
 * Provides typed views for the layout_user_password_dialog layout: back and OK buttons, user and
 * password fields and a description text, all under a LinearLayout root. Either inflate overload
 * loads the layout and delegates to bind, and bind can also wrap a view inflated elsewhere. The
 * five lookups run in a fixed order, and the first missing id ends binding with a
 * NullPointerException naming it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutUserPasswordDialogBinding {
  private final LinearLayout rootView;

  public final Button btnDialogUserPasswordBack;

  public final Button btnUserPasswordDialogOk;

  /**
   * Fields and lookups follow alphabetical id order, so the password field is resolved before the
   * user field.
   */
  public final EditText etDialogPassword;

  public final EditText etDialogUser;

  public final TextView tvDialogDesc;

  private LayoutUserPasswordDialogBinding(LinearLayout rootView,
      Button btnDialogUserPasswordBack, Button btnUserPasswordDialogOk,
      EditText etDialogPassword, EditText etDialogUser,
      TextView tvDialogDesc) {
    this.rootView = rootView;
    this.btnDialogUserPasswordBack = btnDialogUserPasswordBack;
    this.btnUserPasswordDialogOk = btnUserPasswordDialogOk;
    this.etDialogPassword = etDialogPassword;
    this.etDialogUser = etDialogUser;
    this.tvDialogDesc = tvDialogDesc;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutUserPasswordDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent's layout parameters apply, then attaches only if
   * attachToParent is true; that case needs a non-null parent.
   */
  public static LayoutUserPasswordDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutUserPasswordDialogBinding bind(View rootView) {
    int id;
    // Lookups stop at the first miss; if both EditTexts are missing, the message names
    // et_dialog_password, since it is checked before et_dialog_user.
    missingId: {
      id = R.id.btn_dialog_user_password_back;
      Button btnDialogUserPasswordBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogUserPasswordBack == null) {
        break missingId;
      }

      id = R.id.btn_user_password_dialog_ok;
      Button btnUserPasswordDialogOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUserPasswordDialogOk == null) {
        break missingId;
      }

      id = R.id.et_dialog_password;
      EditText etDialogPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDialogPassword == null) {
        break missingId;
      }

      id = R.id.et_dialog_user;
      EditText etDialogUser = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDialogUser == null) {
        break missingId;
      }

      id = R.id.tv_dialog_desc;
      TextView tvDialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout at the top of the layout; any other root type throws
      // ClassCastException here.
      return new LayoutUserPasswordDialogBinding((LinearLayout) rootView, btnDialogUserPasswordBack,
          btnUserPasswordDialogOk, etDialogPassword, etDialogUser, tvDialogDesc);
    }
    // The message uses the resource name of the id held when the block was left, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
