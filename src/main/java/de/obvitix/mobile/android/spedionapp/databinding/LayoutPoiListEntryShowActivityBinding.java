/*
 * Binds a screen layout with a LinearLayout root and four required descendants: two
 * AppCompatButtons, an ImageView and a ListView. Both inflate overloads inflate
 * R.layout.layout_poi_list_entry_show_activity and hand the view to bind. bind looks up each child
 * by id in field order and stops at the first missing one. Only when all four are found does it
 * cast the root and call the private constructor.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutPoiListEntryShowActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPoiEntryShowOnMap;

  @NonNull
  public final AppCompatButton btnPoiListEntryShowStartNavi;

  @NonNull
  public final ImageView ivListPoiEntryIcon;

  @NonNull
  public final ListView poiListEntryShow;

  private LayoutPoiListEntryShowActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPoiEntryShowOnMap,
      @NonNull AppCompatButton btnPoiListEntryShowStartNavi, @NonNull ImageView ivListPoiEntryIcon,
      @NonNull ListView poiListEntryShow) {
    this.rootView = rootView;
    this.btnPoiEntryShowOnMap = btnPoiEntryShowOnMap;
    this.btnPoiListEntryShowStartNavi = btnPoiListEntryShowStartNavi;
    this.ivListPoiEntryIcon = ivListPoiEntryIcon;
    this.poiListEntryShow = poiListEntryShow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiListEntryShowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no LayoutParams from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiListEntryShowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so addView below does the attaching; attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.layout_poi_list_entry_show_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiListEntryShowActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Four lookups in field order. A null at any step skips the rest and the constructor.
      id = R.id.btn_poi_entry_show_on_map;
      AppCompatButton btnPoiEntryShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnPoiEntryShowOnMap == null) {
        break missingId;
      }

      id = R.id.btn_poi_list_entry_show_start_navi;
      AppCompatButton btnPoiListEntryShowStartNavi = ViewBindings.findChildViewById(rootView, id);
      if (btnPoiListEntryShowStartNavi == null) {
        break missingId;
      }

      id = R.id.iv_list_poi_entry_icon;
      ImageView ivListPoiEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListPoiEntryIcon == null) {
        break missingId;
      }

      id = R.id.poi_list_entry_show;
      ListView poiListEntryShow = ViewBindings.findChildViewById(rootView, id);
      if (poiListEntryShow == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-LinearLayout root with all four
      // children fails here.
      return new LayoutPoiListEntryShowActivityBinding((LinearLayout) rootView,
          btnPoiEntryShowOnMap, btnPoiListEntryShowStartNavi, ivListPoiEntryIcon, poiListEntryShow);
    }
    // id is the failed lookup's id. If both buttons exist but iv_list_poi_entry_icon does not, the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
