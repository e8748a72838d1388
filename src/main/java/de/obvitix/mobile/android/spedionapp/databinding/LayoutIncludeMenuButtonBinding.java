/*
 * Binds the menu button layout, a MenuButton root that holds a label, an icon and a MarkerView.
 * inflate creates the hierarchy and passes it to bind. bind looks up btt, icon and markerView in
 * that order, taking container from the root itself. A missing child ends the lookup with a
 * NullPointerException that names its ID.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButton;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeMenuButtonBinding {
  @NonNull
  private final MenuButton rootView;

  @NonNull
  public final TextView btt;

  /**
   * This is the same MenuButton as rootView. Both fields are filled from the one cast in bind, so
   * it is never a separate child.
   */
  @NonNull
  public final MenuButton container;

  @NonNull
  public final ImageView icon;

  /**
   * This is a custom view looked up by ID, so a view with this ID but another class fails the cast
   * with ClassCastException and not with the missing-view exception.
   */
  @NonNull
  public final MarkerView markerView;

  private LayoutIncludeMenuButtonBinding(@NonNull MenuButton rootView, @NonNull TextView btt,
      @NonNull MenuButton container, @NonNull ImageView icon, @NonNull MarkerView markerView) {
    this.rootView = rootView;
    this.btt = btt;
    this.container = container;
    this.icon = icon;
    this.markerView = markerView;
  }

  @NonNull
  public MenuButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeMenuButtonBinding bind(@NonNull View rootView) {
    // The order of lookups decides which ID is reported. If icon and markerView are both absent,
    // the message names icon.
    int id;
    missingId: {
      id = R.id.btt;
      TextView btt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btt == null) {
        break missingId;
      }

      // The cast sits between lookups, so a non-MenuButton root is rejected only after btt has
      // been found.
      MenuButton container = (MenuButton) rootView;

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.markerView;
      MarkerView markerView = (MarkerView) ViewBindings.findChildViewById(rootView, id);
      if (markerView == null) {
        break missingId;
      }

      return new LayoutIncludeMenuButtonBinding((MenuButton) rootView, btt, container, icon,
          markerView);
    }
    // The name comes from the resources of rootView, so the message shows the resource name of the
    // failed ID and not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
