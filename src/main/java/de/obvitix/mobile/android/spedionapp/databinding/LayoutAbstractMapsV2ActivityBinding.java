/*
 * Inflates the maps screen layout and collects eleven child views below a LinearLayout root: two
 * toggle buttons, an OK button, an address search field, image buttons, several nested layouts and
 * a ConstraintLayout map box. Both inflate overloads hand the inflated root to bind, which looks
 * the children up one by one and either returns a fully populated binding or throws naming the
 * first absent id. Callers work with the public final fields, which never change after
 * construction.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ToggleImageButton;

import androidx.viewbinding.ViewBindings;

public final class LayoutAbstractMapsV2ActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both toggle fields use the app's ToggleImageButton type, so the views under these ids must be
   * that class or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ToggleImageButton btnMapPositionToggle;

  @NonNull
  public final ToggleImageButton btnMapSatelliteToggle;

  @NonNull
  public final Button bttOk;

  @NonNull
  public final AutoCompleteTextView editTextAdressSearch;

  @NonNull
  public final LinearLayout focusDummy;

  @NonNull
  public final ImageButton imageButtonNavi;

  @NonNull
  public final ImageButton imageButtonSearch;

  @NonNull
  public final LinearLayout layoutAdditionalInfos;

  @NonNull
  public final LinearLayout layoutResultMapActivity;

  @NonNull
  public final ConstraintLayout mapBox;

  @NonNull
  public final LinearLayout mapContainerSearchAndButtons;

  /**
   * Private, so bind is the only way to build one, and the root and all eleven child references
   * come from the same checked view tree.
   */
  private LayoutAbstractMapsV2ActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageButton btnMapPositionToggle,
      @NonNull ToggleImageButton btnMapSatelliteToggle, @NonNull Button bttOk,
      @NonNull AutoCompleteTextView editTextAdressSearch, @NonNull LinearLayout focusDummy,
      @NonNull ImageButton imageButtonNavi, @NonNull ImageButton imageButtonSearch,
      @NonNull LinearLayout layoutAdditionalInfos, @NonNull LinearLayout layoutResultMapActivity,
      @NonNull ConstraintLayout mapBox, @NonNull LinearLayout mapContainerSearchAndButtons) {
    this.rootView = rootView;
    this.btnMapPositionToggle = btnMapPositionToggle;
    this.btnMapSatelliteToggle = btnMapSatelliteToggle;
    this.bttOk = bttOk;
    this.editTextAdressSearch = editTextAdressSearch;
    this.focusDummy = focusDummy;
    this.imageButtonNavi = imageButtonNavi;
    this.imageButtonSearch = imageButtonSearch;
    this.layoutAdditionalInfos = layoutAdditionalInfos;
    this.layoutResultMapActivity = layoutResultMapActivity;
    this.mapBox = mapBox;
    this.mapContainerSearchAndButtons = mapContainerSearchAndButtons;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAbstractMapsV2ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAbstractMapsV2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflate call returns the layout root rather than the
    // parent; attaching, when asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_abstract_maps_v2_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAbstractMapsV2ActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; the first null breaks out with id still set to that view's id,
      // so if btt_ok and mapBox are both missing only btt_ok is reported.
      id = R.id.btn_map_position_toggle;
      // The cast is not checked against the layout; a view of another class under this id throws
      // ClassCastException rather than the missing-id error.
      ToggleImageButton btnMapPositionToggle =
          (ToggleImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMapPositionToggle == null) {
        break missingId;
      }

      id = R.id.btn_map_satellite_toggle;
      ToggleImageButton btnMapSatelliteToggle =
          (ToggleImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMapSatelliteToggle == null) {
        break missingId;
      }

      id = R.id.btt_ok;
      Button bttOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttOk == null) {
        break missingId;
      }

      id = R.id.editTextAdressSearch;
      AutoCompleteTextView editTextAdressSearch =
          (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (editTextAdressSearch == null) {
        break missingId;
      }

      id = R.id.focusDummy;
      LinearLayout focusDummy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (focusDummy == null) {
        break missingId;
      }

      id = R.id.imageButtonNavi;
      ImageButton imageButtonNavi = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNavi == null) {
        break missingId;
      }

      id = R.id.imageButtonSearch;
      ImageButton imageButtonSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.layout_additional_infos;
      LinearLayout layoutAdditionalInfos =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAdditionalInfos == null) {
        break missingId;
      }

      id = R.id.layout_result_map_activity;
      LinearLayout layoutResultMapActivity =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutResultMapActivity == null) {
        break missingId;
      }

      // mapBox is the only ConstraintLayout child here; the root itself must still be a
      // LinearLayout for the cast below.
      id = R.id.mapBox;
      ConstraintLayout mapBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapBox == null) {
        break missingId;
      }

      id = R.id.map_container_search_and_buttons;
      LinearLayout mapContainerSearchAndButtons =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapContainerSearchAndButtons == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new LayoutAbstractMapsV2ActivityBinding((LinearLayout) rootView,
          btnMapPositionToggle, btnMapSatelliteToggle, bttOk, editTextAdressSearch, focusDummy,
          imageButtonNavi, imageButtonSearch, layoutAdditionalInfos, layoutResultMapActivity,
          mapBox, mapContainerSearchAndButtons);
    }
    // The id left over from the failed step becomes a readable package:type/entry name in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
