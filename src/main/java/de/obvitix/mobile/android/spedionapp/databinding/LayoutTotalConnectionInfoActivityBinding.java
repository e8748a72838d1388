/*
 * Binds the views of one layout resource to typed public fields so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * finds each required child by id, wraps the three header includes and the three connection-state
 * includes in their own bindings, and passes everything to the private constructor. bind also
 * works on a view inflated elsewhere, and a missing child stops it with an exception that names
 * that id.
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

public final class LayoutTotalConnectionInfoActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three header fields share one binding type, and each one's lookups run only inside its own
   * included subtree, so equal child ids in the three includes do not clash.
   */
  @NonNull
  public final LayoutIncludeHeaderWithBorderBinding fmsHeader;

  @NonNull
  public final LayoutIncludeConnectionStateContainerBinding fmsState;

  @NonNull
  public final LayoutIncludeHeaderWithBorderBinding gpsHeader;

  @NonNull
  public final LayoutIncludeConnectionStateContainerBinding gpsState;

  @NonNull
  public final LayoutIncludeHeaderWithBorderBinding serverHeader;

  @NonNull
  public final LayoutIncludeConnectionStateContainerBinding serverState;

  @NonNull
  public final TextView textViewLoadState;

  /**
   * Only bind calls this, after every view was found, so no field is null.
   */
  private LayoutTotalConnectionInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutIncludeHeaderWithBorderBinding fmsHeader,
      @NonNull LayoutIncludeConnectionStateContainerBinding fmsState,
      @NonNull LayoutIncludeHeaderWithBorderBinding gpsHeader,
      @NonNull LayoutIncludeConnectionStateContainerBinding gpsState,
      @NonNull LayoutIncludeHeaderWithBorderBinding serverHeader,
      @NonNull LayoutIncludeConnectionStateContainerBinding serverState,
      @NonNull TextView textViewLoadState) {
    this.rootView = rootView;
    this.fmsHeader = fmsHeader;
    this.fmsState = fmsState;
    this.gpsHeader = gpsHeader;
    this.gpsState = gpsState;
    this.serverHeader = serverHeader;
    this.serverState = serverState;
    this.textViewLoadState = textViewLoadState;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTotalConnectionInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTotalConnectionInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false even when attachToParent is true, and the root is added by hand
    // afterwards, while the parent still supplies layout parameters for the root. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_total_connection_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTotalConnectionInfoActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.fms_header;
      // findChildViewById searches the root's descendants, not the root itself. Lookups run in
      // field order, so if fms_header and gps_state are both absent the error names fms_header.
      View fmsHeader = ViewBindings.findChildViewById(rootView, id);
      if (fmsHeader == null) {
        break missingId;
      }
      // The nested bind checks the include's own required views and can throw its own missing-view
      // error before the ids after this one are checked.
      LayoutIncludeHeaderWithBorderBinding binding_fmsHeader = LayoutIncludeHeaderWithBorderBinding.bind(fmsHeader);

      id = R.id.fms_state;
      View fmsState = ViewBindings.findChildViewById(rootView, id);
      if (fmsState == null) {
        break missingId;
      }
      LayoutIncludeConnectionStateContainerBinding binding_fmsState = LayoutIncludeConnectionStateContainerBinding.bind(fmsState);

      id = R.id.gps_header;
      View gpsHeader = ViewBindings.findChildViewById(rootView, id);
      if (gpsHeader == null) {
        break missingId;
      }
      LayoutIncludeHeaderWithBorderBinding binding_gpsHeader = LayoutIncludeHeaderWithBorderBinding.bind(gpsHeader);

      id = R.id.gps_state;
      View gpsState = ViewBindings.findChildViewById(rootView, id);
      if (gpsState == null) {
        break missingId;
      }
      LayoutIncludeConnectionStateContainerBinding binding_gpsState = LayoutIncludeConnectionStateContainerBinding.bind(gpsState);

      id = R.id.server_header;
      View serverHeader = ViewBindings.findChildViewById(rootView, id);
      if (serverHeader == null) {
        break missingId;
      }
      LayoutIncludeHeaderWithBorderBinding binding_serverHeader = LayoutIncludeHeaderWithBorderBinding.bind(serverHeader);

      id = R.id.server_state;
      View serverState = ViewBindings.findChildViewById(rootView, id);
      if (serverState == null) {
        break missingId;
      }
      LayoutIncludeConnectionStateContainerBinding binding_serverState = LayoutIncludeConnectionStateContainerBinding.bind(serverState);

      id = R.id.text_view_load_state;
      // If a view with this id exists but is not a TextView, this cast throws ClassCastException
      // instead of the missing-view error.
      TextView textViewLoadState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadState == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout; this cast runs only after every
      // lookup succeeded.
      return new LayoutTotalConnectionInfoActivityBinding((LinearLayout) rootView, binding_fmsHeader,
          binding_fmsState, binding_gpsHeader, binding_gpsState, binding_serverHeader,
          binding_serverState, textViewLoadState);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
