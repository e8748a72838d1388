/*
 * Binds the place address layout, a LinearLayout root holding a navigation button and text views
 * for the name, extra info, street or house-number line and postal code with city. inflate builds
 * the hierarchy and passes it to bind. bind looks up five child IDs in order and takes
 * tvTourPlaceAddress from the root itself. The first missing ID ends the lookups with a
 * NullPointerException that names it.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludePlaceAdressBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is an AppCompatImageButton and not a plain ImageButton, so a view with this ID of a
   * different class fails the cast in bind.
   */
  @NonNull
  public final AppCompatImageButton ibtnTourPlaceStartNavi;

  @NonNull
  public final TextView tvTourPlaceAddInfo;

  /**
   * This holds the root LinearLayout itself, assigned from the cast in bind and not found as a
   * child.
   */
  @NonNull
  public final LinearLayout tvTourPlaceAddress;

  @NonNull
  public final TextView tvTourPlaceAddressHnr;

  @NonNull
  public final TextView tvTourPlaceName;

  @NonNull
  public final TextView tvTourPlaceNcPlzCity;

  private LayoutIncludePlaceAdressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibtnTourPlaceStartNavi,
      @NonNull TextView tvTourPlaceAddInfo, @NonNull LinearLayout tvTourPlaceAddress,
      @NonNull TextView tvTourPlaceAddressHnr, @NonNull TextView tvTourPlaceName,
      @NonNull TextView tvTourPlaceNcPlzCity) {
    this.rootView = rootView;
    this.ibtnTourPlaceStartNavi = ibtnTourPlaceStartNavi;
    this.tvTourPlaceAddInfo = tvTourPlaceAddInfo;
    this.tvTourPlaceAddress = tvTourPlaceAddress;
    this.tvTourPlaceAddressHnr = tvTourPlaceAddressHnr;
    this.tvTourPlaceName = tvTourPlaceName;
    this.tvTourPlaceNcPlzCity = tvTourPlaceNcPlzCity;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludePlaceAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent false and a null parent, as the one-argument overload does,
   * returns a detached view. The caller then has to add getRoot to a hierarchy itself.
   */
  @NonNull
  public static LayoutIncludePlaceAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_place_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludePlaceAdressBinding bind(@NonNull View rootView) {
    // The lookups run in the order start-navi button, add info, house number, name and postal code
    // with city. If name and postal code with city are both absent, only tv_tour_place_name is
    // reported.
    int id;
    missingId: {
      id = R.id.ibtn_tour_place_start_navi;
      AppCompatImageButton ibtnTourPlaceStartNavi =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibtnTourPlaceStartNavi == null) {
        break missingId;
      }

      id = R.id.tv_tour_place_add_info;
      TextView tvTourPlaceAddInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourPlaceAddInfo == null) {
        break missingId;
      }

      // Taking this from the root in the middle of the lookups means a non-LinearLayout root is
      // rejected only once the first two children have been found.
      LinearLayout tvTourPlaceAddress = (LinearLayout) rootView;

      id = R.id.tv_tour_place_address_hnr;
      TextView tvTourPlaceAddressHnr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourPlaceAddressHnr == null) {
        break missingId;
      }

      id = R.id.tv_tour_place_name;
      TextView tvTourPlaceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourPlaceName == null) {
        break missingId;
      }

      id = R.id.tv_tour_place_nc_plz_city;
      TextView tvTourPlaceNcPlzCity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTourPlaceNcPlzCity == null) {
        break missingId;
      }

      // The cast of rootView gives the same object as tvTourPlaceAddress, so the binding holds two
      // references to one LinearLayout.
      return new LayoutIncludePlaceAdressBinding((LinearLayout) rootView, ibtnTourPlaceStartNavi,
          tvTourPlaceAddInfo, tvTourPlaceAddress, tvTourPlaceAddressHnr, tvTourPlaceName,
          tvTourPlaceNcPlzCity);
    }
    // Control reaches here only through a break, with id left at the lookup that returned null,
    // and the resource name of that id is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
