/*
 * Binds one list item layout: its LinearLayout root, a place-info container, an icon container and
 * two ImageViews. inflate creates the layout and hands its root to bind. bind checks the required
 * ids in a fixed order and throws, naming the first one missing. The root is reachable twice,
 * through getRoot() and through tourlistItem.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTourActivityListItemNewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTourlistPlaceInfo;

  /**
   * Refers to the root itself, so tourlistItem and getRoot() return the same view.
   */
  @NonNull
  public final LinearLayout tourlistItem;

  @NonNull
  public final LinearLayout tvTourlistIconContainer;

  @NonNull
  public final ImageView tvTourlistIconLoad;

  @NonNull
  public final ImageView tvTourlistIconUpdate;

  /**
   * Only bind calls this, after each lookup returned a view, so none of these fields is null.
   */
  private LayoutTourActivityListItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTourlistPlaceInfo, @NonNull LinearLayout tourlistItem,
      @NonNull LinearLayout tvTourlistIconContainer, @NonNull ImageView tvTourlistIconLoad,
      @NonNull ImageView tvTourlistIconUpdate) {
    this.rootView = rootView;
    this.llTourlistPlaceInfo = llTourlistPlaceInfo;
    this.tourlistItem = tourlistItem;
    this.tvTourlistIconContainer = tvTourlistIconContainer;
    this.tvTourlistIconLoad = tvTourlistIconLoad;
    this.tvTourlistIconUpdate = tvTourlistIconUpdate;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTourActivityListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTourActivityListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent supply layout parameters for the root.
    // The root is added to the parent only when attachToParent is true, and then the parent must
    // not be null.
    View root = inflater.inflate(R.layout.layout_tour_activity_list_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTourActivityListItemNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ll_tourlist_placeInfo;
      // A found view of another type makes this cast throw ClassCastException rather than the
      // missing-view error.
      LinearLayout llTourlistPlaceInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTourlistPlaceInfo == null) {
        break missingId;
      }

      // Taken by cast from the root rather than by lookup, so no null check is needed here.
      LinearLayout tourlistItem = (LinearLayout) rootView;

      id = R.id.tv_tourlist_icon_container;
      LinearLayout tvTourlistIconContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTourlistIconContainer == null) {
        break missingId;
      }

      id = R.id.tv_tourlist_icon_load;
      ImageView tvTourlistIconLoad = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourlistIconLoad == null) {
        break missingId;
      }

      id = R.id.tv_tourlist_icon_update;
      ImageView tvTourlistIconUpdate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourlistIconUpdate == null) {
        break missingId;
      }

      return new LayoutTourActivityListItemNewBinding((LinearLayout) rootView, llTourlistPlaceInfo,
          tourlistItem, tvTourlistIconContainer, tvTourlistIconLoad, tvTourlistIconUpdate);
    }
    // id holds the lookup that returned null, for example tv_tourlist_icon_load when the two
    // earlier lookups succeeded and it did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
