/*
 * Binds the layout for one row of the POI result list. The holder has an icon and three text views
 * under a LinearLayout root. The inflate overloads inflate the row layout and hand its root to
 * bind. bind can also be used alone, for example on a row view that is being reused. bind resolves
 * all four children before constructing the holder, and it throws a NullPointerException naming
 * the first ID it cannot find.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiResultListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPoiResultEntryIcon;

  @NonNull
  public final TextView listPoiEntryAddress;

  @NonNull
  public final TextView listPoiEntryDistance;

  @NonNull
  public final TextView listPoiEntryName;

  private LayoutPoiResultListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPoiResultEntryIcon, @NonNull TextView listPoiEntryAddress,
      @NonNull TextView listPoiEntryDistance, @NonNull TextView listPoiEntryName) {
    this.rootView = rootView;
    this.ivPoiResultEntryIcon = ivPoiResultEntryIcon;
    this.listPoiEntryAddress = listPoiEntryAddress;
    this.listPoiEntryDistance = listPoiEntryDistance;
    this.listPoiEntryName = listPoiEntryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. The row is
    // added to the parent only when attachToParent is true, and in that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.layout_poi_result_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiResultListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the error path after the block can report which
    // view was absent. The checks stop at the first miss: with the icon present and the address
    // text absent, the message names list_poi_entry_address, and the later two lookups never run.
    missingId: {
      id = R.id.iv_poi_result_entry_icon;
      ImageView ivPoiResultEntryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPoiResultEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_poi_entry_address;
      TextView listPoiEntryAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listPoiEntryAddress == null) {
        break missingId;
      }

      id = R.id.list_poi_entry_distance;
      TextView listPoiEntryDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listPoiEntryDistance == null) {
        break missingId;
      }

      id = R.id.list_poi_entry_name;
      TextView listPoiEntryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listPoiEntryName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new LayoutPoiResultListItemBinding((LinearLayout) rootView, ivPoiResultEntryIcon,
          listPoiEntryAddress, listPoiEntryDistance, listPoiEntryName);
    }
    // This runs only after a break. id then holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
