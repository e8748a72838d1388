/*
 * Wraps the error overlay layout, whose entire content is one TextView. The root and
 * barcodeScanPauseOverlay are therefore the same object. inflate creates the view, and bind
 * null-checks and casts it; no child lookup is needed.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutBarcodeScannerErrorOverlayBinding {
  private final TextView rootView;

  public final TextView barcodeScanPauseOverlay;

  private LayoutBarcodeScannerErrorOverlayBinding(TextView rootView,
      TextView barcodeScanPauseOverlay) {
    this.rootView = rootView;
    this.barcodeScanPauseOverlay = barcodeScanPauseOverlay;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static LayoutBarcodeScannerErrorOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScannerErrorOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters. Passing true for attachToParent with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_barcode_scanner_error_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScannerErrorOverlayBinding bind(View rootView) {
    // Casting null would succeed silently, so this check stops a binding with null fields from
    // being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView barcodeScanPauseOverlay = (TextView) rootView;

    return new LayoutBarcodeScannerErrorOverlayBinding((TextView) rootView, barcodeScanPauseOverlay);
  }
}
