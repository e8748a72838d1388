/*
 * Binds one row of the gallery list: a LinearLayout root holding a selection checkbox, date, name
 * and size text views and a picture. inflate creates the row, optionally adds it to a parent, and
 * hands it to bind. bind resolves every child by id before calling the private constructor. A
 * missing child stops binding with a NullPointerException naming that id, so a returned row never
 * has a null field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGalleryListItemBinding {
  private final LinearLayout rootView;

  public final CheckBox checkboxSelection;

  public final TextView date;

  /**
   * The same object as rootView. bind assigns it from the root instead of looking it up, so it can
   * never be the view reported as missing.
   */
  public final LinearLayout llGalleryListItem;

  public final TextView name;

  public final ImageView picture;

  public final TextView size;

  private LayoutGalleryListItemBinding(LinearLayout rootView,
      CheckBox checkboxSelection, TextView date,
      LinearLayout llGalleryListItem, TextView name, ImageView picture,
      TextView size) {
    this.rootView = rootView;
    this.checkboxSelection = checkboxSelection;
    this.date = date;
    this.llGalleryListItem = llGalleryListItem;
    this.name = name;
    this.picture = picture;
    this.size = size;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutGalleryListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutGalleryListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gallery_list_item, parent, false);
    if (attachToParent) {
      // The row is added here rather than by the inflater so that bind receives the layout's own
      // root; an inflater that attaches returns the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutGalleryListItemBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Children are resolved in a fixed order, and whichever id is first found missing is the one
      // named in the exception.
      id = R.id.checkbox_selection;
      CheckBox checkboxSelection = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelection == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The root doubles as this field, so id still holds R.id.date and no null check is needed.
      // The cast expects a LinearLayout root; any other root type throws a ClassCastException
      // here, before the remaining lookups run.
      LinearLayout llGalleryListItem = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new LayoutGalleryListItemBinding((LinearLayout) rootView, checkboxSelection, date,
          llGalleryListItem, name, picture, size);
    }
    // Reached only through a break, so id is the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
