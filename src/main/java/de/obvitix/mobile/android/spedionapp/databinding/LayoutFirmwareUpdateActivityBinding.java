/*
 * Binds the firmware-update screen layout to typed fields. inflate loads the layout without
 * attaching it, adds it to the parent only on request, and hands the root to bind. bind looks up
 * the start button, the scroll view and the received-text view, and builds the object only if all
 * three exist. getRoot and getRootAsView both return the LinearLayout root.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFirmwareUpdateActivityBinding {
  private final LinearLayout rootView;

  public final Button bttStart;

  public final ScrollView svScrollview;

  public final TextView txtRecieved;

  private LayoutFirmwareUpdateActivityBinding(LinearLayout rootView, Button bttStart,
      ScrollView svScrollview, TextView txtRecieved) {
    this.rootView = rootView;
    this.bttStart = bttStart;
    this.svScrollview = svScrollview;
    this.txtRecieved = txtRecieved;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutFirmwareUpdateActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutFirmwareUpdateActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root rather than the parent, which
    // bind relies on. Attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_firmware_update_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFirmwareUpdateActivityBinding bind(View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried. For
    // example, if btt_start is found but sv_scrollview is not, the exception names sv_scrollview
    // and txt_recieved is never searched.
    missingId: {
      id = R.id.btt_start;
      Button bttStart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bttStart == null) {
        break missingId;
      }

      id = R.id.sv_scrollview;
      ScrollView svScrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svScrollview == null) {
        break missingId;
      }

      id = R.id.txt_recieved;
      TextView txtRecieved = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRecieved == null) {
        break missingId;
      }

      return new LayoutFirmwareUpdateActivityBinding((LinearLayout) rootView, bttStart,
          svScrollview, txtRecieved);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootAsView() {
    return getRoot();
  }
}
