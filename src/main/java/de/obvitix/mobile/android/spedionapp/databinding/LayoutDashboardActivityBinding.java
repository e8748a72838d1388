/*
 * Binds the dashboard layout. inflate loads it and calls bind, which looks up sixteen children by
 * id one after another and passes them, together with the root cast to LinearLayout, to the
 * private constructor. The children are eight LinearLayout containers, one ImageView and seven
 * TextViews; none is an included layout, so each is stored as the view itself, cast to its
 * declared type. A single missing child stops the lookup chain and bind throws, so callers receive
 * either a complete binding or none.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutDashboardActivityBinding {
  /**
   * Returned by getRoot; it is the view given to bind, so a binding made by inflate with
   * attachToParent true has a root that is already a child of the parent.
   */
  private final LinearLayout rootView;

  public final LinearLayout buttonContainer;

  public final LinearLayout dashboard;

  public final LinearLayout homeRow3;

  public final LinearLayout homeRow4;

  public final ImageView ivDashboardLogo;

  public final LinearLayout llDashboardInfobar;

  public final TextView tvDashboardInfobarLine1;

  public final TextView tvDashboardInfobarLine2;

  public final TextView tvDashboardInfobarOdometer;

  public final TextView tvDashboardInfobarSpeed;

  public final TextView txtDriverName;

  public final TextView txtVehicleNameOrTrailer;

  public final TextView txtVehicleNameSecondary;

  public final LinearLayout widgetRow1;

  public final LinearLayout widgetRow2;

  public final LinearLayout widgetRow3;

  private LayoutDashboardActivityBinding(LinearLayout rootView,
      LinearLayout buttonContainer, LinearLayout dashboard,
      LinearLayout homeRow3, LinearLayout homeRow4,
      ImageView ivDashboardLogo, LinearLayout llDashboardInfobar,
      TextView tvDashboardInfobarLine1, TextView tvDashboardInfobarLine2,
      TextView tvDashboardInfobarOdometer, TextView tvDashboardInfobarSpeed,
      TextView txtDriverName, TextView txtVehicleNameOrTrailer,
      TextView txtVehicleNameSecondary, LinearLayout widgetRow1,
      LinearLayout widgetRow2, LinearLayout widgetRow3) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.dashboard = dashboard;
    this.homeRow3 = homeRow3;
    this.homeRow4 = homeRow4;
    this.ivDashboardLogo = ivDashboardLogo;
    this.llDashboardInfobar = llDashboardInfobar;
    this.tvDashboardInfobarLine1 = tvDashboardInfobarLine1;
    this.tvDashboardInfobarLine2 = tvDashboardInfobarLine2;
    this.tvDashboardInfobarOdometer = tvDashboardInfobarOdometer;
    this.tvDashboardInfobarSpeed = tvDashboardInfobarSpeed;
    this.txtDriverName = txtDriverName;
    this.txtVehicleNameOrTrailer = txtVehicleNameOrTrailer;
    this.txtVehicleNameSecondary = txtVehicleNameSecondary;
    this.widgetRow1 = widgetRow1;
    this.widgetRow2 = widgetRow2;
    this.widgetRow3 = widgetRow3;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false; the caller must attach getRoot()
   * itself if the layout is to be shown.
   */
  public static LayoutDashboardActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDashboardActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it supplies layout parameters for the root; inflate returns the
    // layout's own root because attachToRoot is false.
    View root = inflater.inflate(R.layout.layout_dashboard_activity, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the sixteen ids, not just one from inflate; the root
   * itself must be a LinearLayout for the final cast.
   */
  public static LayoutDashboardActivityBinding bind(View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The label lets any of the sixteen null checks jump straight past the return to the shared
    // error path.
    missingId: {
      id = R.id.button_container;
      // A lookup returns null when no view below rootView carries this id, which sends control to
      // the throw.
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.dashboard;
      LinearLayout dashboard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.home_row_3;
      LinearLayout homeRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (homeRow3 == null) {
        break missingId;
      }

      id = R.id.home_row_4;
      LinearLayout homeRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (homeRow4 == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_logo;
      ImageView ivDashboardLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardLogo == null) {
        break missingId;
      }

      id = R.id.ll_dashboard_infobar;
      LinearLayout llDashboardInfobar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDashboardInfobar == null) {
        break missingId;
      }

      // The four infobar text views are looked up one by one, and lookup order decides which id is
      // named when several are missing: if tv_dashboard_infobar_line_2 and
      // tv_dashboard_infobar_speed are both absent, only the former is reported because its lookup
      // comes first.
      id = R.id.tv_dashboard_infobar_line_1;
      TextView tvDashboardInfobarLine1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardInfobarLine1 == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_infobar_line_2;
      TextView tvDashboardInfobarLine2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardInfobarLine2 == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_infobar_odometer;
      TextView tvDashboardInfobarOdometer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardInfobarOdometer == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_infobar_speed;
      TextView tvDashboardInfobarSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardInfobarSpeed == null) {
        break missingId;
      }

      id = R.id.txt_driver_name;
      TextView txtDriverName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDriverName == null) {
        break missingId;
      }

      id = R.id.txt_vehicle_name_or_trailer;
      TextView txtVehicleNameOrTrailer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleNameOrTrailer == null) {
        break missingId;
      }

      id = R.id.txt_vehicle_name_secondary;
      TextView txtVehicleNameSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleNameSecondary == null) {
        break missingId;
      }

      id = R.id.widget_row_1;
      LinearLayout widgetRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRow1 == null) {
        break missingId;
      }

      id = R.id.widget_row_2;
      LinearLayout widgetRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRow2 == null) {
        break missingId;
      }

      id = R.id.widget_row_3;
      LinearLayout widgetRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRow3 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two of the same type, such as
      // two LinearLayouts, would compile but bind the wrong views to fields.
      return new LayoutDashboardActivityBinding((LinearLayout) rootView, buttonContainer, dashboard,
          homeRow3, homeRow4, ivDashboardLogo, llDashboardInfobar, tvDashboardInfobarLine1,
          tvDashboardInfobarLine2, tvDashboardInfobarOdometer, tvDashboardInfobarSpeed,
          txtDriverName, txtVehicleNameOrTrailer, txtVehicleNameSecondary, widgetRow1, widgetRow2,
          widgetRow3);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message names the view, for example ending in id/widget_row_3 when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
