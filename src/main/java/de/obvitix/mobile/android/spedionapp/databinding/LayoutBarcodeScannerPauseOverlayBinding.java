/*
 * Wraps the pause overlay layout, whose only view is a TextView. That TextView is both the root
 * and barcodeScanPauseOverlay. inflate creates it from its layout resource, and bind null-checks
 * and casts it; nothing is looked up by id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutBarcodeScannerPauseOverlayBinding {
  private final TextView rootView;

  public final TextView barcodeScanPauseOverlay;

  private LayoutBarcodeScannerPauseOverlayBinding(TextView rootView,
      TextView barcodeScanPauseOverlay) {
    this.rootView = rootView;
    this.barcodeScanPauseOverlay = barcodeScanPauseOverlay;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static LayoutBarcodeScannerPauseOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScannerPauseOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters to the inflater. Attaching happens through addView
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_barcode_scanner_pause_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScannerPauseOverlayBinding bind(View rootView) {
    // A null view would otherwise pass the cast and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    TextView barcodeScanPauseOverlay = (TextView) rootView;

    return new LayoutBarcodeScannerPauseOverlayBinding((TextView) rootView, barcodeScanPauseOverlay);
  }
}
