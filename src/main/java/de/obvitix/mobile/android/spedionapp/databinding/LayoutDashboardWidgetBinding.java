/*
 * Binds the dashboard widget layout, whose root is a DashboardWidgetContainer and whose eight
 * looked-up children include a DashboardWidget. inflate loads the layout and calls bind. bind
 * finds each child by id and casts it to its field's type; once all are present, it builds the
 * binding with the root cast to DashboardWidgetContainer. The first missing id ends the lookups
 * and is reported in a NullPointerException.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidget;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardWidgetContainer;

import androidx.viewbinding.ViewBindings;

public final class LayoutDashboardWidgetBinding {
  /**
   * Typed as DashboardWidgetContainer rather than a plain layout, so getRoot gives callers that
   * type without a cast.
   */
  private final DashboardWidgetContainer rootView;

  public final ImageView favoriteWidgetMarker;

  public final LinearLayout linearLayout;

  /**
   * Child of type DashboardWidget found under the id widget; the cast in bind fails if the layout
   * declares another type there.
   */
  public final DashboardWidget widget;

  public final ImageView widgetIcon;

  public final LinearLayout widgetIconContainer;

  public final LinearLayout widgetInfosContainer;

  public final TextView widgetLabel;

  public final LinearLayout widgetNotificationContainer;

  private LayoutDashboardWidgetBinding(DashboardWidgetContainer rootView,
      ImageView favoriteWidgetMarker, LinearLayout linearLayout,
      DashboardWidget widget, ImageView widgetIcon,
      LinearLayout widgetIconContainer, LinearLayout widgetInfosContainer,
      TextView widgetLabel, LinearLayout widgetNotificationContainer) {
    this.rootView = rootView;
    this.favoriteWidgetMarker = favoriteWidgetMarker;
    this.linearLayout = linearLayout;
    this.widget = widget;
    this.widgetIcon = widgetIcon;
    this.widgetIconContainer = widgetIconContainer;
    this.widgetInfosContainer = widgetInfosContainer;
    this.widgetLabel = widgetLabel;
    this.widgetNotificationContainer = widgetNotificationContainer;
  }

  public DashboardWidgetContainer getRoot() {
    return rootView;
  }

  public static LayoutDashboardWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDashboardWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root, which bind must receive; with true it would
    // return the parent instead, so attaching is left to addView.
    View root = inflater.inflate(R.layout.layout_dashboard_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is checked for null right after its lookup, in the order the fields are declared;
   * bind never returns null.
   */
  public static LayoutDashboardWidgetBinding bind(View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.favorite_widget_marker;
      ImageView favoriteWidgetMarker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteWidgetMarker == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.widget;
      // DashboardWidget is cast directly, not wrapped in a nested binding, so it is handled as a
      // view class and not as an included layout.
      DashboardWidget widget = (DashboardWidget) ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }

      id = R.id.widgetIcon;
      ImageView widgetIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      id = R.id.widgetIconContainer;
      LinearLayout widgetIconContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetIconContainer == null) {
        break missingId;
      }

      id = R.id.widgetInfosContainer;
      LinearLayout widgetInfosContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetInfosContainer == null) {
        break missingId;
      }

      id = R.id.widgetLabel;
      TextView widgetLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetLabel == null) {
        break missingId;
      }

      id = R.id.widgetNotificationContainer;
      LinearLayout widgetNotificationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetNotificationContainer == null) {
        break missingId;
      }

      // This cast is the only check on the root's type; a root that is not a
      // DashboardWidgetContainer throws ClassCastException even when all children exist.
      return new LayoutDashboardWidgetBinding((DashboardWidgetContainer) rootView,
          favoriteWidgetMarker, linearLayout, widget, widgetIcon, widgetIconContainer,
          widgetInfosContainer, widgetLabel, widgetNotificationContainer);
    }
    // Only reached through a break, with id set to the failed lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
