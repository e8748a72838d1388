/*
 * Binds the secure mode initial setup layout, whose LinearLayout root holds eight AppCompatButton
 * views exposed as final fields. inflate builds the layout from its resource and passes the root
 * to bind. bind looks up each button by id in declaration order and either returns a binding
 * holding all eight or throws naming the first absent id. The binding adds no behaviour and only
 * stores the references for callers.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutSecuremodeInitialSetupActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All eight buttons are typed AppCompatButton, so the layout must produce that class or a
   * subclass at each id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnSecuremodeSetupDial;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupEmail;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupHome;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupInternet;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupRoaming;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupSearch;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupSettings;

  @NonNull
  public final AppCompatButton btnSecuremodeSetupWebSearch;

  /**
   * Private, so every instance comes from bind after all eight buttons were found non-null.
   */
  private LayoutSecuremodeInitialSetupActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSecuremodeSetupDial,
      @NonNull AppCompatButton btnSecuremodeSetupEmail,
      @NonNull AppCompatButton btnSecuremodeSetupHome,
      @NonNull AppCompatButton btnSecuremodeSetupInternet,
      @NonNull AppCompatButton btnSecuremodeSetupRoaming,
      @NonNull AppCompatButton btnSecuremodeSetupSearch,
      @NonNull AppCompatButton btnSecuremodeSetupSettings,
      @NonNull AppCompatButton btnSecuremodeSetupWebSearch) {
    this.rootView = rootView;
    this.btnSecuremodeSetupDial = btnSecuremodeSetupDial;
    this.btnSecuremodeSetupEmail = btnSecuremodeSetupEmail;
    this.btnSecuremodeSetupHome = btnSecuremodeSetupHome;
    this.btnSecuremodeSetupInternet = btnSecuremodeSetupInternet;
    this.btnSecuremodeSetupRoaming = btnSecuremodeSetupRoaming;
    this.btnSecuremodeSetupSearch = btnSecuremodeSetupSearch;
    this.btnSecuremodeSetupSettings = btnSecuremodeSetupSettings;
    this.btnSecuremodeSetupWebSearch = btnSecuremodeSetupWebSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout is detached and its root gets no layout params from a
   * container.
   */
  @NonNull
  public static LayoutSecuremodeInitialSetupActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSecuremodeInitialSetupActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent is, so the inflated root, not the parent, is
    // what bind receives.
    View root = inflater.inflate(R.layout.layout_securemode_initial_setup_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if only btn_securemode_setup_search is missing, the first five lookups succeed, the
   * sixth breaks out, and the message names that id. The settings and web search buttons are never
   * looked up.
   */
  @NonNull
  public static LayoutSecuremodeInitialSetupActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_securemode_setup_dial;
      AppCompatButton btnSecuremodeSetupDial = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupDial == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_email;
      AppCompatButton btnSecuremodeSetupEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupEmail == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_home;
      AppCompatButton btnSecuremodeSetupHome = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupHome == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_internet;
      AppCompatButton btnSecuremodeSetupInternet = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupInternet == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_roaming;
      AppCompatButton btnSecuremodeSetupRoaming = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupRoaming == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_search;
      AppCompatButton btnSecuremodeSetupSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupSearch == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_settings;
      AppCompatButton btnSecuremodeSetupSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupSettings == null) {
        break missingId;
      }

      id = R.id.btn_securemode_setup_web_search;
      AppCompatButton btnSecuremodeSetupWebSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSecuremodeSetupWebSearch == null) {
        break missingId;
      }

      // The root is cast only after all eight buttons are found, so a non-LinearLayout root that
      // holds them throws ClassCastException here.
      return new LayoutSecuremodeInitialSetupActivityBinding((LinearLayout) rootView,
          btnSecuremodeSetupDial, btnSecuremodeSetupEmail, btnSecuremodeSetupHome,
          btnSecuremodeSetupInternet, btnSecuremodeSetupRoaming, btnSecuremodeSetupSearch,
          btnSecuremodeSetupSettings, btnSecuremodeSetupWebSearch);
    }
    // This line is reached only by a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
