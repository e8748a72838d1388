/*
 * Collects the views of the layout_update_available_activity layout under a LinearLayout root: a
 * scroll view, an install button, a progress bar and seven text views for the app name, the title,
 * the versions and the changelog texts. The inflate overloads load the layout and pass it to bind,
 * which can also wrap an existing view. bind resolves the ten ids in the order written and stops
 * at the first that is absent, throwing a NullPointerException whose message carries that id's
 * resource name. The constructor is private and called only after every lookup succeeds, so each
 * final field of an instance is non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutUpdateAvailableActivityBinding {
  private final LinearLayout rootView;

  /**
   * Keeps the capitalised name of its id, R.id.ScrollView01, as it stands.
   */
  public final ScrollView ScrollView01;

  public final Button btnInstallUpdate;

  public final ProgressBar progressBar;

  public final TextView txtUpdateAppName;

  public final TextView txtUpdateAvailableChangelog;

  public final TextView txtUpdateAvailableUniversalChangelog;

  public final TextView txtUpdateAvailableUniversalShowChangelog;

  public final TextView txtUpdateAvailableVersion;

  public final TextView txtUpdateInstalledVersion;

  public final TextView txtUpdateTitle;

  private LayoutUpdateAvailableActivityBinding(LinearLayout rootView,
      ScrollView ScrollView01, Button btnInstallUpdate,
      ProgressBar progressBar, TextView txtUpdateAppName,
      TextView txtUpdateAvailableChangelog,
      TextView txtUpdateAvailableUniversalChangelog,
      TextView txtUpdateAvailableUniversalShowChangelog,
      TextView txtUpdateAvailableVersion, TextView txtUpdateInstalledVersion,
      TextView txtUpdateTitle) {
    this.rootView = rootView;
    this.ScrollView01 = ScrollView01;
    this.btnInstallUpdate = btnInstallUpdate;
    this.progressBar = progressBar;
    this.txtUpdateAppName = txtUpdateAppName;
    this.txtUpdateAvailableChangelog = txtUpdateAvailableChangelog;
    this.txtUpdateAvailableUniversalChangelog = txtUpdateAvailableUniversalChangelog;
    this.txtUpdateAvailableUniversalShowChangelog = txtUpdateAvailableUniversalShowChangelog;
    this.txtUpdateAvailableVersion = txtUpdateAvailableVersion;
    this.txtUpdateInstalledVersion = txtUpdateInstalledVersion;
    this.txtUpdateTitle = txtUpdateTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutUpdateAvailableActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added with parent.addView after inflation, so parent
   * must be non-null in that case; when it is false, the parent, if given, only supplies layout
   * parameters.
   */
  public static LayoutUpdateAvailableActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_update_available_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutUpdateAvailableActivityBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so on a miss the block is left with id still holding
    // that value. For example, if the first six views exist but txt_update_available_version is
    // absent, the three later lookups never run and the message names
    // txt_update_available_version.
    missingId: {
      id = R.id.ScrollView01;
      ScrollView ScrollView01 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (ScrollView01 == null) {
        break missingId;
      }

      id = R.id.btn_install_update;
      Button btnInstallUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInstallUpdate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_update_app_name;
      TextView txtUpdateAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateAppName == null) {
        break missingId;
      }

      id = R.id.txt_update_available_changelog;
      TextView txtUpdateAvailableChangelog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateAvailableChangelog == null) {
        break missingId;
      }

      id = R.id.txt_update_available_universal_changelog;
      TextView txtUpdateAvailableUniversalChangelog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateAvailableUniversalChangelog == null) {
        break missingId;
      }

      id = R.id.txt_update_available_universal_show_changelog;
      TextView txtUpdateAvailableUniversalShowChangelog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateAvailableUniversalShowChangelog == null) {
        break missingId;
      }

      id = R.id.txt_update_available_version;
      TextView txtUpdateAvailableVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateAvailableVersion == null) {
        break missingId;
      }

      id = R.id.txt_update_installed_version;
      TextView txtUpdateInstalledVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateInstalledVersion == null) {
        break missingId;
      }

      id = R.id.txt_update_title;
      TextView txtUpdateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateTitle == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a different root type throws ClassCastException
      // here.
      return new LayoutUpdateAvailableActivityBinding((LinearLayout) rootView, ScrollView01,
          btnInstallUpdate, progressBar, txtUpdateAppName, txtUpdateAvailableChangelog,
          txtUpdateAvailableUniversalChangelog, txtUpdateAvailableUniversalShowChangelog,
          txtUpdateAvailableVersion, txtUpdateInstalledVersion, txtUpdateTitle);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies both the
    // package and the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
