/*
 * Binds a two-column row layout: a LinearLayout root holding two required TextView descendants,
 * found under list_poi_entry_key and list_poi_entry_value. Both inflate overloads inflate
 * R.layout.layout_poi_list_entry_show_list_item and pass the view to bind. bind looks up the two
 * TextViews, then casts the root and stores all three.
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

public final class LayoutPoiListEntryShowListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listPoiEntryKey;

  @NonNull
  public final TextView listPoiEntryValue;

  private LayoutPoiListEntryShowListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listPoiEntryKey, @NonNull TextView listPoiEntryValue) {
    this.rootView = rootView;
    this.listPoiEntryKey = listPoiEntryKey;
    this.listPoiEntryValue = listPoiEntryValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiListEntryShowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no LayoutParams, and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiListEntryShowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so addView below does the attaching; attachToParent true requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_poi_list_entry_show_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiListEntryShowListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_poi_entry_key;
      TextView listPoiEntryKey = ViewBindings.findChildViewById(rootView, id);
      if (listPoiEntryKey == null) {
        break missingId;
      }

      id = R.id.list_poi_entry_value;
      TextView listPoiEntryValue = ViewBindings.findChildViewById(rootView, id);
      if (listPoiEntryValue == null) {
        break missingId;
      }

      return new LayoutPoiListEntryShowListItemBinding((LinearLayout) rootView, listPoiEntryKey,
          listPoiEntryValue);
    }
    // id holds the failed lookup's id. If the key view exists but the value view does not, the
    // message ends with the resource name of list_poi_entry_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
