/*
 * Holds typed references to the children of a package name element layout: two TextViews and a
 * SquareLayout, under a LinearLayout root. The inflate overloads build the view tree and pass its
 * root to bind, which resolves the three children in order and wraps them. Callers then read the
 * public fields rather than searching the tree again.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.SquareLayout;

import androidx.viewbinding.ViewBindings;

public final class LayoutPackageNameElementBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final SquareLayout icon;

  @NonNull
  public final TextView packageName;

  private LayoutPackageNameElementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appName, @NonNull SquareLayout icon, @NonNull TextView packageName) {
    this.rootView = rootView;
    this.appName = appName;
    this.icon = icon;
    this.packageName = packageName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPackageNameElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackageNameElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params on the root while leaving the add to the next
    // step; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_package_name_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPackageNameElementBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    missingId: {
      // Children are checked in the order app name, icon, package name, so when several are absent
      // only the first one is reported.
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.icon;
      // The icon field is typed as the app's SquareLayout, so the view under this ID must be of
      // that class or the assignment throws ClassCastException.
      SquareLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      return new LayoutPackageNameElementBinding((LinearLayout) rootView, appName, icon,
          packageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
