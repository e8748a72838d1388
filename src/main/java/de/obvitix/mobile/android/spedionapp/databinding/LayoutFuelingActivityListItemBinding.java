/*
 * Binds one station row of the fueling list: a LinearLayout root with five TextViews for distance,
 * station name, street, address and an unavailable notice. inflate loads the layout unattached and
 * attaches it only on request. bind then finds each TextView by ID and builds the binding only
 * when all five exist. Because the constructor is private, code holding a binding can rely on
 * every field being set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFuelingActivityListItemBinding {
  private final LinearLayout rootView;

  public final TextView txtDist;

  public final TextView txtStationAddress;

  public final TextView txtStationName;

  public final TextView txtStationStreet;

  public final TextView txtStationUnavailable;

  /**
   * Takes the views in the same order as the fields are declared, which is also the order bind
   * looks them up.
   */
  private LayoutFuelingActivityListItemBinding(LinearLayout rootView,
      TextView txtDist, TextView txtStationAddress,
      TextView txtStationName, TextView txtStationStreet,
      TextView txtStationUnavailable) {
    this.rootView = rootView;
    this.txtDist = txtDist;
    this.txtStationAddress = txtStationAddress;
    this.txtStationName = txtStationName;
    this.txtStationStreet = txtStationStreet;
    this.txtStationUnavailable = txtStationUnavailable;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFuelingActivityListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it. If
   * parent is null, the inflater has no container to build the root's layout parameters from, so
   * the row's own width and height attributes are not applied at inflation.
   */
  public static LayoutFuelingActivityListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fueling_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFuelingActivityListItemBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.txtDist;
      TextView txtDist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDist == null) {
        break missingId;
      }

      id = R.id.txtStationAddress;
      TextView txtStationAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStationAddress == null) {
        break missingId;
      }

      id = R.id.txtStationName;
      TextView txtStationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStationName == null) {
        break missingId;
      }

      id = R.id.txtStationStreet;
      TextView txtStationStreet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStationStreet == null) {
        break missingId;
      }

      id = R.id.txtStationUnavailable;
      // This is the last lookup. Reaching the return below means all five TextViews were found, so
      // the exception path is taken only after a failed lookup.
      TextView txtStationUnavailable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStationUnavailable == null) {
        break missingId;
      }

      return new LayoutFuelingActivityListItemBinding((LinearLayout) rootView, txtDist,
          txtStationAddress, txtStationName, txtStationStreet, txtStationUnavailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
