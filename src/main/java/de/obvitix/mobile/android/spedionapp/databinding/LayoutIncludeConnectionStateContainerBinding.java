/*
 * Binds the layout_include_connection_state_container layout, rooted in a
 * ConnectionStateContainer, to its help image, connection icon and connection text. bind searches
 * those three children by ID in that order, and a returned binding has all of them set; the first
 * ID not found is reported by resource name in a NullPointerException. connectionOkContainer is
 * the root itself, cast once more, so it and getRoot refer to the same view.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.ConnectionStateContainer;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeConnectionStateContainerBinding {
  @NonNull
  private final ConnectionStateContainer rootView;

  @NonNull
  public final AppCompatImageView connectionHelp;

  @NonNull
  public final ImageView connectionIcon;

  @NonNull
  public final ConnectionStateContainer connectionOkContainer;

  @NonNull
  public final TextView connectionText;

  private LayoutIncludeConnectionStateContainerBinding(@NonNull ConnectionStateContainer rootView,
      @NonNull AppCompatImageView connectionHelp, @NonNull ImageView connectionIcon,
      @NonNull ConnectionStateContainer connectionOkContainer, @NonNull TextView connectionText) {
    this.rootView = rootView;
    this.connectionHelp = connectionHelp;
    this.connectionIcon = connectionIcon;
    this.connectionOkContainer = connectionOkContainer;
    this.connectionText = connectionText;
  }

  @NonNull
  public ConnectionStateContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeConnectionStateContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeConnectionStateContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params; attaching follows separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_include_connection_state_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeConnectionStateContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.connection_help;
      // connectionHelp must be an AppCompatImageView; a plain ImageView at this ID fails the cast
      // with ClassCastException rather than the missing-view error.
      AppCompatImageView connectionHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (connectionHelp == null) {
        break missingId;
      }

      id = R.id.connection_icon;
      ImageView connectionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (connectionIcon == null) {
        break missingId;
      }

      // The root is reused as the container; a root of another type throws ClassCastException
      // here, before connection_text is looked up.
      ConnectionStateContainer connectionOkContainer = (ConnectionStateContainer) rootView;

      id = R.id.connection_text;
      TextView connectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      return new LayoutIncludeConnectionStateContainerBinding((ConnectionStateContainer) rootView,
          connectionHelp, connectionIcon, connectionOkContainer, connectionText);
    }
    // For example, a layout lacking connection_text gets that ID's name in the message, since the
    // help and icon lookups already succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
