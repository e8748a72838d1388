/*
 * Binds the layout_include_connection_info layout, a LinearLayout root holding a connection icon
 * and text. bind looks up those two children by ID and fails with a NullPointerException naming
 * the first one not found. connectionOkContainer takes no lookup of its own: it is the root view,
 * so it and getRoot return the same LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeConnectionInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView connectionIcon;

  @NonNull
  public final LinearLayout connectionOkContainer;

  @NonNull
  public final TextView connectionText;

  private LayoutIncludeConnectionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView connectionIcon, @NonNull LinearLayout connectionOkContainer,
      @NonNull TextView connectionText) {
    this.rootView = rootView;
    this.connectionIcon = connectionIcon;
    this.connectionOkContainer = connectionOkContainer;
    this.connectionText = connectionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeConnectionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeConnectionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent with attachToRoot false lets the inflater pick layout params for it without adding
    // the view; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_include_connection_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeConnectionInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.connection_icon;
      ImageView connectionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (connectionIcon == null) {
        break missingId;
      }

      // A cast of the root, not a child search, so id keeps R.id.connection_icon and this step
      // cannot break to the error path; a non-LinearLayout root throws ClassCastException instead.
      LinearLayout connectionOkContainer = (LinearLayout) rootView;

      id = R.id.connection_text;
      TextView connectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      return new LayoutIncludeConnectionInfoBinding((LinearLayout) rootView, connectionIcon,
          connectionOkContainer, connectionText);
    }
    // Reached only from a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
