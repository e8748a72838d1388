/*
 * Binds one row of the photo list: a LinearLayout root with TextViews for entry number, timestamp
 * and title, plus an ImageView for the picture. The one-argument inflate delegates with a null
 * parent and no attaching. The three-argument form inflates detached and attaches on request. bind
 * then looks up the four children and wraps them, failing on the first one absent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFotoListItemBinding {
  private final LinearLayout rootView;

  public final TextView listFotoEntryNumber;

  public final TextView listFotoEntryTimestamp;

  public final TextView listFotoEntryTitle;

  public final ImageView picture;

  private LayoutFotoListItemBinding(LinearLayout rootView,
      TextView listFotoEntryNumber, TextView listFotoEntryTimestamp,
      TextView listFotoEntryTitle, ImageView picture) {
    this.rootView = rootView;
    this.listFotoEntryNumber = listFotoEntryNumber;
    this.listFotoEntryTimestamp = listFotoEntryTimestamp;
    this.listFotoEntryTitle = listFotoEntryTitle;
    this.picture = picture;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFotoListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFotoListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When the parent is a ListView, attachToParent must be false, since AdapterView does not
    // support addView. The parent is still passed here so the row gets layout parameters from it.
    View root = inflater.inflate(R.layout.layout_foto_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFotoListItemBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.list_foto_entry_number;
      TextView listFotoEntryNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listFotoEntryNumber == null) {
        break missingId;
      }

      id = R.id.list_foto_entry_timestamp;
      TextView listFotoEntryTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listFotoEntryTimestamp == null) {
        break missingId;
      }

      id = R.id.list_foto_entry_title;
      TextView listFotoEntryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listFotoEntryTitle == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout fails at this cast with a ClassCastException,
      // after all four children were found.
      return new LayoutFotoListItemBinding((LinearLayout) rootView, listFotoEntryNumber,
          listFotoEntryTimestamp, listFotoEntryTitle, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as getRoot, typed as a plain View.
   */
  public View getRootAsView() {
    return getRoot();
  }
}
