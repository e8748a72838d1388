/*
 * Wraps the exit overlay layout, which consists of a single ImageButton. That button is both the
 * root and barcodeScanExitOverlay. inflate creates it from the layout resource, and bind only
 * null-checks and casts it, with no lookup by id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutBarcodeScannerExitOverlayBinding {
  private final ImageButton rootView;

  public final ImageButton barcodeScanExitOverlay;

  private LayoutBarcodeScannerExitOverlayBinding(ImageButton rootView,
      ImageButton barcodeScanExitOverlay) {
    this.rootView = rootView;
    this.barcodeScanExitOverlay = barcodeScanExitOverlay;
  }

  public ImageButton getRoot() {
    return rootView;
  }

  public static LayoutBarcodeScannerExitOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScannerExitOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater. That keeps the returned view the button
    // itself, and it requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_barcode_scanner_exit_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScannerExitOverlayBinding bind(View rootView) {
    // Without this check, a null view would pass both casts and yield a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an ImageButton.
    ImageButton barcodeScanExitOverlay = (ImageButton) rootView;

    return new LayoutBarcodeScannerExitOverlayBinding((ImageButton) rootView, barcodeScanExitOverlay);
  }
}
