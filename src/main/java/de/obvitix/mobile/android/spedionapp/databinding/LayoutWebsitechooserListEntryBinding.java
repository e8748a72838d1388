/*
 * Connects the layout_websitechooser_list_entry layout to typed references. inflate builds the
 * view tree. bind finds the icon image and the name text inside it. The private constructor stores
 * both views together with the root, which must be a FavoriteItemView. Callers either go through
 * inflate or, for a tree they already hold, call bind directly. Both paths end in the same lookup,
 * so a missing child fails the same way either way.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;

public final class LayoutWebsitechooserListEntryBinding implements ViewBinding {
  @NonNull
  private final FavoriteItemView rootView;

  @NonNull
  public final ImageView ivMessagelistFavIcon;

  @NonNull
  public final TextView listTelephonebookEntryName;

  private LayoutWebsitechooserListEntryBinding(@NonNull FavoriteItemView rootView,
      @NonNull ImageView ivMessagelistFavIcon, @NonNull TextView listTelephonebookEntryName) {
    this.rootView = rootView;
    this.ivMessagelistFavIcon = ivMessagelistFavIcon;
    this.listTelephonebookEntryName = listTelephonebookEntryName;
  }

  @Override
  @NonNull
  public FavoriteItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebsitechooserListEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebsitechooserListEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so bind receives the root rather than the parent. If attachToParent is
    // true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_websitechooser_list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebsitechooserListEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_messagelist_fav_icon;
      ImageView ivMessagelistFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessagelistFavIcon == null) {
        break missingId;
      }

      id = R.id.list_telephonebook_entry_name;
      TextView listTelephonebookEntryName = ViewBindings.findChildViewById(rootView, id);
      if (listTelephonebookEntryName == null) {
        break missingId;
      }

      // This line runs only after both lookups succeed, so the object is never built with a null
      // field.
      return new LayoutWebsitechooserListEntryBinding((FavoriteItemView) rootView,
          ivMessagelistFavIcon, listTelephonebookEntryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
