/*
 * Binds the fueling info-window layout: a LinearLayout root with TextViews for title, street and
 * city, plus a loading section made of a LinearLayout and a loading text. inflate produces the
 * root without attaching it, adds it to the parent only when asked, and passes it to bind. bind
 * checks the five child IDs in declaration order and throws a NullPointerException naming the
 * first one absent. Since bind is the only caller of the private constructor, every field of a
 * returned binding is non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFuelingInfoWindowBinding {
  private final LinearLayout rootView;

  public final TextView fuelingInfoCity;

  /**
   * This is the only bound child typed as a container, so the layout must declare this ID on a
   * LinearLayout or a subclass.
   */
  public final LinearLayout fuelingInfoLoadingLayout;

  public final TextView fuelingInfoLoadingText;

  public final TextView fuelingInfoStreet;

  public final TextView fuelingInfoTitle;

  private LayoutFuelingInfoWindowBinding(LinearLayout rootView,
      TextView fuelingInfoCity, LinearLayout fuelingInfoLoadingLayout,
      TextView fuelingInfoLoadingText, TextView fuelingInfoStreet,
      TextView fuelingInfoTitle) {
    this.rootView = rootView;
    this.fuelingInfoCity = fuelingInfoCity;
    this.fuelingInfoLoadingLayout = fuelingInfoLoadingLayout;
    this.fuelingInfoLoadingText = fuelingInfoLoadingText;
    this.fuelingInfoStreet = fuelingInfoStreet;
    this.fuelingInfoTitle = fuelingInfoTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root stands alone until a
   * caller adds it to a container.
   */
  public static LayoutFuelingInfoWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFuelingInfoWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fueling_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFuelingInfoWindowBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fueling_info_city;
      TextView fuelingInfoCity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fuelingInfoCity == null) {
        break missingId;
      }

      id = R.id.fueling_info_loading_layout;
      LinearLayout fuelingInfoLoadingLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fuelingInfoLoadingLayout == null) {
        break missingId;
      }

      id = R.id.fueling_info_loading_text;
      TextView fuelingInfoLoadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fuelingInfoLoadingText == null) {
        break missingId;
      }

      id = R.id.fueling_info_street;
      TextView fuelingInfoStreet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fuelingInfoStreet == null) {
        break missingId;
      }

      id = R.id.fueling_info_title;
      TextView fuelingInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fuelingInfoTitle == null) {
        break missingId;
      }

      return new LayoutFuelingInfoWindowBinding((LinearLayout) rootView, fuelingInfoCity,
          fuelingInfoLoadingLayout, fuelingInfoLoadingText, fuelingInfoStreet, fuelingInfoTitle);
    }
    // Reached only after a break, with id naming the lookup that failed. getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
