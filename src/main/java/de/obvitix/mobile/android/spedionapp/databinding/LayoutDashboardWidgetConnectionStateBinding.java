/*
 * Binds the connection-state widget layout, whose root is a DashboardWidgetConnectionState, to
 * three ImageView children and one TextView. inflate loads the layout and hands its root to bind.
 * bind checks the four ids in order and throws a NullPointerException naming the first one
 * missing; the binding is built only when all four are found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetConnectionState;

import androidx.viewbinding.ViewBindings;

public final class LayoutDashboardWidgetConnectionStateBinding {
  /**
   * getRoot returns this typed view, so callers get the DashboardWidgetConnectionState without
   * casting.
   */
  private final DashboardWidgetConnectionState rootView;

  public final ImageView widgetConnectionGps;

  public final ImageView widgetConnectionServer;

  public final ImageView widgetConnectionTruck;

  public final TextView widgetLabel;

  private LayoutDashboardWidgetConnectionStateBinding(DashboardWidgetConnectionState rootView,
      ImageView widgetConnectionGps, ImageView widgetConnectionServer,
      ImageView widgetConnectionTruck, TextView widgetLabel) {
    this.rootView = rootView;
    this.widgetConnectionGps = widgetConnectionGps;
    this.widgetConnectionServer = widgetConnectionServer;
    this.widgetConnectionTruck = widgetConnectionTruck;
    this.widgetLabel = widgetLabel;
  }

  public DashboardWidgetConnectionState getRoot() {
    return rootView;
  }

  public static LayoutDashboardWidgetConnectionStateBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added to it with addView
   * after inflation.
   */
  public static LayoutDashboardWidgetConnectionStateBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dashboard_widget_connection_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The widgetLabel id is looked up last. The casts assume the three connection ids are ImageViews
   * and widgetLabel is a TextView; a mismatch ends in ClassCastException rather than the
   * missing-view error.
   */
  public static LayoutDashboardWidgetConnectionStateBinding bind(View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.widget_connection_gps;
      ImageView widgetConnectionGps = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (widgetConnectionGps == null) {
        break missingId;
      }

      id = R.id.widget_connection_server;
      ImageView widgetConnectionServer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (widgetConnectionServer == null) {
        break missingId;
      }

      id = R.id.widget_connection_truck;
      ImageView widgetConnectionTruck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (widgetConnectionTruck == null) {
        break missingId;
      }

      id = R.id.widgetLabel;
      TextView widgetLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetLabel == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so all four fields are non-null.
      return new LayoutDashboardWidgetConnectionStateBinding((DashboardWidgetConnectionState) rootView,
          widgetConnectionGps, widgetConnectionServer, widgetConnectionTruck, widgetLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
