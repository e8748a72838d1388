/*
 * Binds a list row layout with a LinearLayout root holding two ImageViews and one TextView as
 * required descendants. Both inflate overloads inflate R.layout.layout_poi_group_list_item and
 * hand the view to bind. bind finds the three children by id in order, then casts the root and
 * stores everything through the private constructor.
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

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiGroupListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPoiGroupIcon;

  @NonNull
  public final ImageView ivPoiGroupSelected;

  @NonNull
  public final TextView listPoiGroupLabel;

  private LayoutPoiGroupListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPoiGroupIcon, @NonNull ImageView ivPoiGroupSelected,
      @NonNull TextView listPoiGroupLabel) {
    this.rootView = rootView;
    this.ivPoiGroupIcon = ivPoiGroupIcon;
    this.ivPoiGroupSelected = ivPoiGroupSelected;
    this.listPoiGroupLabel = listPoiGroupLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no LayoutParams, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so addView does the attaching; passing attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.layout_poi_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiGroupListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The icon, the selected marker and the label are checked in that order, and the first
      // missing one ends the search.
      id = R.id.iv_poi_group_icon;
      ImageView ivPoiGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPoiGroupIcon == null) {
        break missingId;
      }

      id = R.id.iv_poi_group_selected;
      ImageView ivPoiGroupSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivPoiGroupSelected == null) {
        break missingId;
      }

      id = R.id.list_poi_group_label;
      TextView listPoiGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (listPoiGroupLabel == null) {
        break missingId;
      }

      return new LayoutPoiGroupListItemBinding((LinearLayout) rootView, ivPoiGroupIcon,
          ivPoiGroupSelected, listPoiGroupLabel);
    }
    // id is whatever was set before the failed lookup. If both images exist but the label does
    // not, the message ends with the resource name of list_poi_group_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
