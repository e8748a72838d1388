/*
 * Binds the many views of one screen layout to typed fields, including two included layouts that
 * are wrapped in their own bindings. inflate creates the layout and passes its root to bind. bind
 * looks up each required id among the root's descendants in field order and throws as soon as one
 * is missing, naming that id. The ConstraintLayout root is exposed twice, through getRoot() and
 * through layoutRouteOverviewResultMapActivtiy. Fields are assigned once in the private
 * constructor, so callers get either a fully populated instance or an exception.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.ToggleImageButton;

import androidx.viewbinding.ViewBindings;

public final class LayoutTourRouteOverviewResultMapBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field type is the app's own ToggleImageButton, so the view with this id must be that class
   * or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final ToggleImageButton btnMapSatelliteToggle;

  @NonNull
  public final TextView entryAsText;

  @NonNull
  public final TextView entryRouteDistance;

  /**
   * Bound as a CardView, like errorCard and warningTextView; the cast in bind requires that type.
   */
  @NonNull
  public final CardView entryTourInfoLinearLayout;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorText;

  /**
   * Binding for the layout included under the id include. Its own child views are reached through
   * this object's fields, which were found within that subtree only.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding include;

  @NonNull
  public final LinearLayout layoutResultMapActivity;

  /**
   * The same view as getRoot(); bind assigns it from the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout layoutRouteOverviewResultMapActivtiy;

  @NonNull
  public final LinearLayout layoutTourOverviewInfo;

  @NonNull
  public final LinearLayout routeInfoOverview;

  @NonNull
  public final NestedScrollView routeInfoOverviewScrollView;

  @NonNull
  public final RecyclerView subsectionsInfoList;

  @NonNull
  public final LinearLayout subsectionsLinearLayout;

  @NonNull
  public final LinearLayout tourInfoLinearLayout;

  @NonNull
  public final ImageButton tourOverviewDiscardButton;

  @NonNull
  public final TextView tourOverviewInfoView;

  /**
   * Built by LayoutTourRouteProgressBarBinding.bind, which casts the included view to LinearLayout
   * and stores that same view as both its root and its tourRouteProgressBar field.
   */
  @NonNull
  public final LayoutTourRouteProgressBarBinding tourRouteProgressBar;

  @NonNull
  public final CardView warningTextView;

  /**
   * bind is the only caller, and it calls this after every argument was found, so none of the
   * fields is null.
   */
  private LayoutTourRouteOverviewResultMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleImageButton btnMapSatelliteToggle, @NonNull TextView entryAsText,
      @NonNull TextView entryRouteDistance, @NonNull CardView entryTourInfoLinearLayout,
      @NonNull CardView errorCard, @NonNull TextView errorText,
      @NonNull LayoutIncludeObvitixActionbarBinding include,
      @NonNull LinearLayout layoutResultMapActivity,
      @NonNull ConstraintLayout layoutRouteOverviewResultMapActivtiy,
      @NonNull LinearLayout layoutTourOverviewInfo, @NonNull LinearLayout routeInfoOverview,
      @NonNull NestedScrollView routeInfoOverviewScrollView,
      @NonNull RecyclerView subsectionsInfoList, @NonNull LinearLayout subsectionsLinearLayout,
      @NonNull LinearLayout tourInfoLinearLayout, @NonNull ImageButton tourOverviewDiscardButton,
      @NonNull TextView tourOverviewInfoView,
      @NonNull LayoutTourRouteProgressBarBinding tourRouteProgressBar,
      @NonNull CardView warningTextView) {
    this.rootView = rootView;
    this.btnMapSatelliteToggle = btnMapSatelliteToggle;
    this.entryAsText = entryAsText;
    this.entryRouteDistance = entryRouteDistance;
    this.entryTourInfoLinearLayout = entryTourInfoLinearLayout;
    this.errorCard = errorCard;
    this.errorText = errorText;
    this.include = include;
    this.layoutResultMapActivity = layoutResultMapActivity;
    this.layoutRouteOverviewResultMapActivtiy = layoutRouteOverviewResultMapActivtiy;
    this.layoutTourOverviewInfo = layoutTourOverviewInfo;
    this.routeInfoOverview = routeInfoOverview;
    this.routeInfoOverviewScrollView = routeInfoOverviewScrollView;
    this.subsectionsInfoList = subsectionsInfoList;
    this.subsectionsLinearLayout = subsectionsLinearLayout;
    this.tourInfoLinearLayout = tourInfoLinearLayout;
    this.tourOverviewDiscardButton = tourOverviewDiscardButton;
    this.tourOverviewInfoView = tourOverviewInfoView;
    this.tourRouteProgressBar = tourRouteProgressBar;
    this.warningTextView = warningTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTourRouteOverviewResultMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout_ attributes have no parent to
    // turn them into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTourRouteOverviewResultMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true; a null
    // parent then fails, since addView is called on it. The root is added before bind runs, so if
    // bind throws, the view stays in the parent.
    View root = inflater.inflate(R.layout.layout_tour_route_overview_result_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTourRouteOverviewResultMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_map_satellite_toggle;
      // Lookups follow field order, so the id reported on failure is the first absent one in this
      // sequence. For example, if btn_map_satellite_toggle is found and entry_as_text is not, the
      // error names entry_as_text.
      ToggleImageButton btnMapSatelliteToggle = (ToggleImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMapSatelliteToggle == null) {
        break missingId;
      }

      id = R.id.entry_as_text;
      TextView entryAsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entryAsText == null) {
        break missingId;
      }

      id = R.id.entry_route_distance;
      TextView entryRouteDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entryRouteDistance == null) {
        break missingId;
      }

      id = R.id.entry_tour_info_linear_layout;
      CardView entryTourInfoLinearLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (entryTourInfoLinearLayout == null) {
        break missingId;
      }

      id = R.id.errorCard;
      // A view with this id of any other type makes this cast throw ClassCastException instead of
      // the missing-view error.
      CardView errorCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.include;
      // The include is found as a plain View and then bound by its own binding class. That bind
      // may throw for ids missing inside the included layout before later ids here, such as
      // layout_result_map_activity, are checked.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutIncludeObvitixActionbarBinding binding_include = LayoutIncludeObvitixActionbarBinding.bind(include);

      id = R.id.layout_result_map_activity;
      LinearLayout layoutResultMapActivity = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutResultMapActivity == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so this field is filled by casting the
      // root. It needs no null check and cannot raise the missing-view error.
      ConstraintLayout layoutRouteOverviewResultMapActivtiy = (ConstraintLayout) rootView;

      id = R.id.layout_tour_overview_info;
      LinearLayout layoutTourOverviewInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTourOverviewInfo == null) {
        break missingId;
      }

      id = R.id.route_info_overview;
      LinearLayout routeInfoOverview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeInfoOverview == null) {
        break missingId;
      }

      id = R.id.route_info_overview_scroll_view;
      NestedScrollView routeInfoOverviewScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (routeInfoOverviewScrollView == null) {
        break missingId;
      }

      id = R.id.subsections_info_list;
      RecyclerView subsectionsInfoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (subsectionsInfoList == null) {
        break missingId;
      }

      id = R.id.subsections_linear_layout;
      LinearLayout subsectionsLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subsectionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.tour_info_linear_layout;
      LinearLayout tourInfoLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tourInfoLinearLayout == null) {
        break missingId;
      }

      id = R.id.tour_overview_discard_button;
      ImageButton tourOverviewDiscardButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tourOverviewDiscardButton == null) {
        break missingId;
      }

      id = R.id.tour_overview_info_view;
      TextView tourOverviewInfoView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tourOverviewInfoView == null) {
        break missingId;
      }

      id = R.id.tour_route_progress_bar;
      View tourRouteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tourRouteProgressBar == null) {
        break missingId;
      }
      // This nested bind requires the included view to be a LinearLayout with
      // tour_route_progress_desc and tour_route_progress_large inside it. Otherwise it throws
      // ClassCastException or its own missing-view error.
      LayoutTourRouteProgressBarBinding binding_tourRouteProgressBar = LayoutTourRouteProgressBarBinding.bind(tourRouteProgressBar);

      id = R.id.warning_text_view;
      CardView warningTextView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; it runs only after
      // every lookup succeeded.
      return new LayoutTourRouteOverviewResultMapBinding((ConstraintLayout) rootView,
          btnMapSatelliteToggle, entryAsText, entryRouteDistance, entryTourInfoLinearLayout,
          errorCard, errorText, binding_include, layoutResultMapActivity,
          layoutRouteOverviewResultMapActivtiy, layoutTourOverviewInfo, routeInfoOverview,
          routeInfoOverviewScrollView, subsectionsInfoList, subsectionsLinearLayout,
          tourInfoLinearLayout, tourOverviewDiscardButton, tourOverviewInfoView,
          binding_tourRouteProgressBar, warningTextView);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
