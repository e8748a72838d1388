/*
 * Binds the layout_warning_key_value_list_item layout, a LinearLayout holding a key text view and
 * a value text view. inflate loads the layout and hands it to bind, and bind finds both text views
 * by id, throwing a NullPointerException that names the first missing one.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutWarningKeyValueListItemBinding {
  private final LinearLayout rootView;

  public final TextView ecoDetailsKey;

  public final TextView ecoDetailsValue;

  private LayoutWarningKeyValueListItemBinding(LinearLayout rootView,
      TextView ecoDetailsKey, TextView ecoDetailsValue) {
    this.rootView = rootView;
    this.ecoDetailsKey = ecoDetailsKey;
    this.ecoDetailsValue = ecoDetailsValue;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutWarningKeyValueListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root the parent's layout parameters
   * without adding it; true adds it and needs a non-null parent.
   */
  public static LayoutWarningKeyValueListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_warning_key_value_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutWarningKeyValueListItemBinding bind(View rootView) {
    int id;
    // eco_details_key is checked first, so it is the id reported when both views are absent.
    missingId: {
      id = R.id.eco_details_key;
      TextView ecoDetailsKey = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsKey == null) {
        break missingId;
      }

      id = R.id.eco_details_value;
      TextView ecoDetailsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutWarningKeyValueListItemBinding((LinearLayout) rootView, ecoDetailsKey,
          ecoDetailsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
