/*
 * Wraps the view tree of R.layout.layout_telephonebook_list_entry. The static inflate methods
 * build the tree and hand it to bind, which looks up the favorite icon, the name and the number
 * views and stores them in final fields. The root is held as a FavoriteItemView and returned by
 * getRoot. Callers either inflate a new row or bind an existing view tree, and bind throws if any
 * required child is absent.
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

public final class LayoutTelephonebookListEntryBinding {
  @NonNull
  private final FavoriteItemView rootView;

  @NonNull
  public final ImageView ivMessagelistFavIcon;

  @NonNull
  public final TextView listTelephonebookEntryName;

  @NonNull
  public final TextView listTelephonebookEntryNumber;

  private LayoutTelephonebookListEntryBinding(@NonNull FavoriteItemView rootView,
      @NonNull ImageView ivMessagelistFavIcon, @NonNull TextView listTelephonebookEntryName,
      @NonNull TextView listTelephonebookEntryNumber) {
    this.rootView = rootView;
    this.ivMessagelistFavIcon = ivMessagelistFavIcon;
    this.listTelephonebookEntryName = listTelephonebookEntryName;
    this.listTelephonebookEntryNumber = listTelephonebookEntryNumber;
  }

  @NonNull
  public FavoriteItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTelephonebookListEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTelephonebookListEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot stays false, and the explicit addView below does the attaching, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_telephonebook_list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTelephonebookListEntryBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so after a break it names the view that
    // was not found; for example, a missing number view leaves id at
    // R.id.list_telephonebook_entry_number.
    int id;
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

      id = R.id.list_telephonebook_entry_number;
      TextView listTelephonebookEntryNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listTelephonebookEntryNumber == null) {
        break missingId;
      }

      // The cast to FavoriteItemView happens only after all three children are found, so a root of
      // another type fails with ClassCastException rather than with the missing-view exception.
      return new LayoutTelephonebookListEntryBinding((FavoriteItemView) rootView,
          ivMessagelistFavIcon, listTelephonebookEntryName, listTelephonebookEntryNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
