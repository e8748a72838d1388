/*
 * Inflates or binds the layout_driver_vehicle_login_activity resource and keeps a final, typed
 * reference to each of its views, so callers reach them without calling findViewById themselves.
 * Both inflate overloads end in bind. bind looks up every view beneath the given root, throws at
 * the first required view that is absent, and only then calls the private constructor.
 * LinearLayout1, RelativeLayout1 and progressTime are optional and may be null. Every other field
 * is non-null on any instance, and the root must be a LinearLayout because bind casts it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so an instance can only come from bind, and every instance has
 * therefore passed bind's null checks.
 */
public final class LayoutDriverVehicleLoginActivityBinding implements ViewBinding {
  /**
   * This is the view handed to bind itself, not a child found by id, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is optional. bind stores whatever the lookup returns, including null, so callers
   * must check it before use; RelativeLayout1 and progressTime follow the same rule.
   */
  @Nullable
  public final LinearLayout LinearLayout1;

  @Nullable
  public final RelativeLayout RelativeLayout1;

  /**
   * Required fields such as this one are non-null on every instance, because bind throws before
   * construction when any of their lookups returns null.
   */
  @NonNull
  public final AppCompatImageButton btnLoginByD8;

  @NonNull
  public final Button btnLoginDriverVehicle;

  @NonNull
  public final ImageButton btnScanDriver;

  @NonNull
  public final ImageButton btnScanVehicle;

  @NonNull
  public final EditText etLoginDriver;

  @NonNull
  public final EditText etLoginVehicle;

  @NonNull
  public final AppCompatImageButton ibLanguage;

  @NonNull
  public final AppCompatImageView ivLoginTruck;

  @NonNull
  public final AppCompatImageView ivLoginUser;

  @NonNull
  public final ImageView ivMainLoginLogo;

  @NonNull
  public final AppCompatImageView ivNfcDriver;

  @NonNull
  public final AppCompatImageView ivNfcVehicle;

  @NonNull
  public final ImageView loginBackground;

  @NonNull
  public final TableLayout loginInputsContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final ProgressBar progressLarge;

  @Nullable
  public final TextView progressTime;

  @NonNull
  public final TextView txtLoginDriverVehicle;

  /**
   * The constructor only stores its arguments; all checking happens in bind, which passes the
   * views in the same order as the fields.
   */
  private LayoutDriverVehicleLoginActivityBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout LinearLayout1, @Nullable RelativeLayout RelativeLayout1,
      @NonNull AppCompatImageButton btnLoginByD8, @NonNull Button btnLoginDriverVehicle,
      @NonNull ImageButton btnScanDriver, @NonNull ImageButton btnScanVehicle,
      @NonNull EditText etLoginDriver, @NonNull EditText etLoginVehicle,
      @NonNull AppCompatImageButton ibLanguage, @NonNull AppCompatImageView ivLoginTruck,
      @NonNull AppCompatImageView ivLoginUser, @NonNull ImageView ivMainLoginLogo,
      @NonNull AppCompatImageView ivNfcDriver, @NonNull AppCompatImageView ivNfcVehicle,
      @NonNull ImageView loginBackground, @NonNull TableLayout loginInputsContainer,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressDesc,
      @NonNull ProgressBar progressLarge, @Nullable TextView progressTime,
      @NonNull TextView txtLoginDriverVehicle) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnLoginByD8 = btnLoginByD8;
    this.btnLoginDriverVehicle = btnLoginDriverVehicle;
    this.btnScanDriver = btnScanDriver;
    this.btnScanVehicle = btnScanVehicle;
    this.etLoginDriver = etLoginDriver;
    this.etLoginVehicle = etLoginVehicle;
    this.ibLanguage = ibLanguage;
    this.ivLoginTruck = ivLoginTruck;
    this.ivLoginUser = ivLoginUser;
    this.ivMainLoginLogo = ivMainLoginLogo;
    this.ivNfcDriver = ivNfcDriver;
    this.ivNfcVehicle = ivNfcVehicle;
    this.loginBackground = loginBackground;
    this.loginInputsContainer = loginInputsContainer;
    this.progressContainer = progressContainer;
    this.progressDesc = progressDesc;
    this.progressLarge = progressLarge;
    this.progressTime = progressTime;
    this.txtLoginDriverVehicle = txtLoginDriverVehicle;
  }

  /**
   * The return type is narrowed from the interface's View to LinearLayout, so callers can use
   * layout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so LayoutInflater creates no LayoutParams from the root element's layout_
   * attributes until the view is added to some container.
   */
  @NonNull
  public static LayoutDriverVehicleLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverVehicleLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, and bind must receive that root.
    View root = inflater.inflate(R.layout.layout_driver_vehicle_login_activity, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent the addView call
    // below throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup first writes its identifier into id and then leaves the missingId block
   * on null. The code after the block turns that id into the exception message. For example, if
   * et_login_driver is absent, id still holds R.id.et_login_driver when the break happens, and the
   * message names that entry.
   */
  @NonNull
  public static LayoutDriverVehicleLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional views, looked up without a null check
      LinearLayout LinearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.LinearLayout1);

      RelativeLayout RelativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.RelativeLayout1);

      // Assigning id before each lookup is what lets the exception name the exact view that
      // failed. If a new required view is added without this assignment, a miss would report the
      // previous view's name.
      id = R.id.btn_login_by_d8;
      AppCompatImageButton btnLoginByD8 = (AppCompatImageButton) ViewBindings.findChildViewById(
          rootView, id);
      if (btnLoginByD8 == null) {
        break missingId;
      }

      id = R.id.btn_login_driver_vehicle;
      Button btnLoginDriverVehicle = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginDriverVehicle == null) {
        break missingId;
      }

      id = R.id.btn_scan_driver;
      ImageButton btnScanDriver = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanDriver == null) {
        break missingId;
      }

      id = R.id.btn_scan_vehicle;
      ImageButton btnScanVehicle = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnScanVehicle == null) {
        break missingId;
      }

      id = R.id.et_login_driver;
      EditText etLoginDriver = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etLoginDriver == null) {
        break missingId;
      }

      id = R.id.et_login_vehicle;
      EditText etLoginVehicle = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etLoginVehicle == null) {
        break missingId;
      }

      id = R.id.ib_language;
      AppCompatImageButton ibLanguage = (AppCompatImageButton) ViewBindings.findChildViewById(
          rootView, id);
      if (ibLanguage == null) {
        break missingId;
      }

      id = R.id.iv_login_truck;
      AppCompatImageView ivLoginTruck = (AppCompatImageView) ViewBindings.findChildViewById(
          rootView, id);
      if (ivLoginTruck == null) {
        break missingId;
      }

      id = R.id.iv_login_user;
      AppCompatImageView ivLoginUser = (AppCompatImageView) ViewBindings.findChildViewById(
          rootView, id);
      if (ivLoginUser == null) {
        break missingId;
      }

      id = R.id.iv_main_login_logo;
      ImageView ivMainLoginLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMainLoginLogo == null) {
        break missingId;
      }

      id = R.id.iv_nfc_driver;
      AppCompatImageView ivNfcDriver = (AppCompatImageView) ViewBindings.findChildViewById(
          rootView, id);
      if (ivNfcDriver == null) {
        break missingId;
      }

      id = R.id.iv_nfc_vehicle;
      AppCompatImageView ivNfcVehicle = (AppCompatImageView) ViewBindings.findChildViewById(
          rootView, id);
      if (ivNfcVehicle == null) {
        break missingId;
      }

      id = R.id.login_background;
      ImageView loginBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.login_inputs_container;
      TableLayout loginInputsContainer = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginInputsContainer == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_desc;
      TextView progressDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressDesc == null) {
        break missingId;
      }

      id = R.id.progress_large;
      ProgressBar progressLarge = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressLarge == null) {
        break missingId;
      }

      // id is deliberately left alone here because this optional lookup can never break. The stale
      // value it holds is harmless, since the next required lookup overwrites it before its own
      // null check.
      TextView progressTime = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.progress_time);

      id = R.id.txt_login_driver_vehicle;
      TextView txtLoginDriverVehicle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLoginDriverVehicle == null) {
        break missingId;
      }

      // The root is cast only after every required view has been found. A root that is not a
      // LinearLayout therefore fails here with ClassCastException, not with the missing-view
      // message.
      return new LayoutDriverVehicleLoginActivityBinding((LinearLayout) rootView, LinearLayout1,
          RelativeLayout1, btnLoginByD8, btnLoginDriverVehicle, btnScanDriver, btnScanVehicle,
          etLoginDriver, etLoginVehicle, ibLanguage, ivLoginTruck, ivLoginUser, ivMainLoginLogo,
          ivNfcDriver, ivNfcVehicle, loginBackground, loginInputsContainer, progressContainer,
          progressDesc, progressLarge, progressTime, txtLoginDriverVehicle);
    }
    // Execution reaches this line only through a break, so id is the first required view in the
    // order above that was not found. getResourceName gives the full package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
