/*
 * Binds the administrator login layout to typed final fields: a LinearLayout root with an OK
 * button, username and password inputs with their TextInputLayout wrappers, a logo, a large
 * progress bar, a title text and an error text. inflate inflates the layout and passes the root to
 * bind. bind checks the nine child ids in a fixed order and builds the object only when every one
 * is present. Callers get the screen's top view from getRoot and reach each child through a
 * non-null public field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAdministratorLoginActivityBinding {
  /**
   * Layout root, cast to LinearLayout in bind; a different root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCustomerLoginOk;

  /**
   * The edit text and its TextInputLayout wrapper are separate fields, each found by its own id;
   * neither reference is obtained from the other.
   */
  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final TextInputEditText etLoginUsername;

  @NonNull
  public final ImageView ivMainLoginLogo;

  @NonNull
  public final ProgressBar progressLarge;

  @NonNull
  public final TextInputLayout tilLoginPassword;

  @NonNull
  public final TextInputLayout tilLoginUsername;

  @NonNull
  public final TextView txtCustomerLogin;

  @NonNull
  public final TextView txtCustomerLoginError;

  /**
   * Private, so instances exist only once bind has found every view.
   */
  private LayoutAdministratorLoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCustomerLoginOk, @NonNull TextInputEditText etLoginPassword,
      @NonNull TextInputEditText etLoginUsername, @NonNull ImageView ivMainLoginLogo,
      @NonNull ProgressBar progressLarge, @NonNull TextInputLayout tilLoginPassword,
      @NonNull TextInputLayout tilLoginUsername, @NonNull TextView txtCustomerLogin,
      @NonNull TextView txtCustomerLoginError) {
    this.rootView = rootView;
    this.btnCustomerLoginOk = btnCustomerLoginOk;
    this.etLoginPassword = etLoginPassword;
    this.etLoginUsername = etLoginUsername;
    this.ivMainLoginLogo = ivMainLoginLogo;
    this.progressLarge = progressLarge;
    this.tilLoginPassword = tilLoginPassword;
    this.tilLoginUsername = tilLoginUsername;
    this.txtCustomerLogin = txtCustomerLogin;
    this.txtCustomerLoginError = txtCustomerLoginError;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdministratorLoginActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdministratorLoginActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the layout root instead of parent, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_administrator_login_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise a
      // NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdministratorLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its lookup, so on a break id identifies the first absent view
    // and the rest go unchecked. Example: with both buttons and inputs present but
    // til_login_password absent, id ends as R.id.til_login_password.
    missingId: {
      id = R.id.btn_customer_login_ok;
      Button btnCustomerLoginOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerLoginOk == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      // A view with this id that is not a TextInputEditText fails this cast with a
      // ClassCastException.
      TextInputEditText etLoginPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_username;
      TextInputEditText etLoginUsername = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etLoginUsername == null) {
        break missingId;
      }

      id = R.id.iv_main_login_logo;
      ImageView ivMainLoginLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMainLoginLogo == null) {
        break missingId;
      }

      id = R.id.progress_large;
      ProgressBar progressLarge = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressLarge == null) {
        break missingId;
      }

      id = R.id.til_login_password;
      TextInputLayout tilLoginPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword == null) {
        break missingId;
      }

      id = R.id.til_login_username;
      TextInputLayout tilLoginUsername = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilLoginUsername == null) {
        break missingId;
      }

      id = R.id.txt_customer_login;
      TextView txtCustomerLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLogin == null) {
        break missingId;
      }

      id = R.id.txt_customer_login_error;
      TextView txtCustomerLoginError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLoginError == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new LayoutAdministratorLoginActivityBinding((LinearLayout) rootView, btnCustomerLoginOk,
          etLoginPassword, etLoginUsername, ivMainLoginLogo, progressLarge, tilLoginPassword,
          tilLoginUsername, txtCustomerLogin, txtCustomerLoginError);
    }
    // getResourceName gives package:type/entry, so the example reads "Missing required view with
    // ID: <package>:id/til_login_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
