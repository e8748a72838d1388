/*
 * Gives typed access to the views of the layout_key_value_list_item layout: a LinearLayout root
 * with the key TextView ecoDetailsKey and the value TextView ecoDetailsValue. The inflate
 * overloads inflate the layout without attaching and hand the root to bind. bind resolves the key,
 * then the value, and throws NullPointerException with the resource name of the first id it cannot
 * find.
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

import androidx.viewbinding.ViewBindings;

public final class LayoutKeyValueListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ecoDetailsKey;

  @NonNull
  public final TextView ecoDetailsValue;

  private LayoutKeyValueListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ecoDetailsKey, @NonNull TextView ecoDetailsValue) {
    this.rootView = rootView;
    this.ecoDetailsKey = ecoDetailsKey;
    this.ecoDetailsValue = ecoDetailsValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static LayoutKeyValueListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyValueListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_key_value_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyValueListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The key lookup runs first, so a layout lacking both views reports eco_details_key.
      id = R.id.eco_details_key;
      TextView ecoDetailsKey = ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsKey == null) {
        break missingId;
      }

      id = R.id.eco_details_value;
      TextView ecoDetailsValue = ViewBindings.findChildViewById(rootView, id);
      if (ecoDetailsValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutKeyValueListItemBinding((LinearLayout) rootView, ecoDetailsKey,
          ecoDetailsValue);
    }
    // Reached only after a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
