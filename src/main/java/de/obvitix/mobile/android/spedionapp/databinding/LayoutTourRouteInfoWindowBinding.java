/*
 * Exposes the body and title TextViews of one layout under a LinearLayout root. inflate creates
 * the layout and feeds its root to bind. bind looks up info_window_body before info_window_title,
 * so if both are absent the error names the body.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTourRouteInfoWindowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoWindowBody;

  @NonNull
  public final TextView infoWindowTitle;

  /**
   * Private, so instances only come from bind, after both text views were found.
   */
  private LayoutTourRouteInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoWindowBody, @NonNull TextView infoWindowTitle) {
    this.rootView = rootView;
    this.infoWindowBody = infoWindowBody;
    this.infoWindowTitle = infoWindowTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTourRouteInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTourRouteInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters. The root is added to it by
    // hand when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_tour_route_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTourRouteInfoWindowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.info_window_body;
      TextView infoWindowBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoWindowBody == null) {
        break missingId;
      }

      id = R.id.info_window_title;
      TextView infoWindowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoWindowTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new LayoutTourRouteInfoWindowBinding((LinearLayout) rootView, infoWindowBody,
          infoWindowTitle);
    }
    // getResourceName gives the failed id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
