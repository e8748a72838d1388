/*
 * Binds a layout whose root is a FavoriteItemView holding an icon ImageView and a name TextView.
 * Callers inflate it or pass an existing view to bind, which resolves the icon first, then the
 * name. bind throws a NullPointerException naming the first id it cannot find. The cast of the
 * root to FavoriteItemView fails for any other root type.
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
import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;

import androidx.viewbinding.ViewBindings;

public final class LayoutExternalAppsBinding {
  /**
   * Kept private; getRoot returns it with its FavoriteItemView type so callers need no cast.
   */
  @NonNull
  private final FavoriteItemView rootView;

  @NonNull
  public final ImageView ivMessagelistFavIcon;

  @NonNull
  public final TextView listTelephonebookEntryName;

  private LayoutExternalAppsBinding(@NonNull FavoriteItemView rootView,
      @NonNull ImageView ivMessagelistFavIcon, @NonNull TextView listTelephonebookEntryName) {
    this.rootView = rootView;
    this.ivMessagelistFavIcon = ivMessagelistFavIcon;
    this.listTelephonebookEntryName = listTelephonebookEntryName;
  }

  @NonNull
  public FavoriteItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExternalAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExternalAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent still lends its layout parameters.
    View root = inflater.inflate(R.layout.layout_external_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExternalAppsBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is icon, then name; if both are missing, only the icon id is reported.
    missingId: {
      id = R.id.iv_messagelist_fav_icon;
      ImageView ivMessagelistFavIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMessagelistFavIcon == null) {
        break missingId;
      }

      id = R.id.list_telephonebook_entry_name;
      TextView listTelephonebookEntryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listTelephonebookEntryName == null) {
        break missingId;
      }

      return new LayoutExternalAppsBinding((FavoriteItemView) rootView, ivMessagelistFavIcon,
          listTelephonebookEntryName);
    }
    // The resource name comes from the root's Resources, so the message shows a readable id
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
