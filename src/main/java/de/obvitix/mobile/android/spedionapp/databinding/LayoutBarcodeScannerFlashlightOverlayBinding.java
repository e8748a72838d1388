/*
 * Wraps a layout made of a single AppCompatImageButton. The field barcodeScanExitOverlay holds
 * that same button, so it and getRoot() return one object. inflate creates the button from the
 * flashlight overlay layout resource. bind null-checks and casts the view it is given, without any
 * lookup by id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutBarcodeScannerFlashlightOverlayBinding {
  private final AppCompatImageButton rootView;

  /**
   * Same object as rootView; set from the cast root in bind.
   */
  public final AppCompatImageButton barcodeScanExitOverlay;

  private LayoutBarcodeScannerFlashlightOverlayBinding(AppCompatImageButton rootView,
      AppCompatImageButton barcodeScanExitOverlay) {
    this.rootView = rootView;
    this.barcodeScanExitOverlay = barcodeScanExitOverlay;
  }

  public AppCompatImageButton getRoot() {
    return rootView;
  }

  public static LayoutBarcodeScannerFlashlightOverlayBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScannerFlashlightOverlayBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the button and not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_barcode_scanner_flashlight_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScannerFlashlightOverlayBinding bind(View rootView) {
    // Casting null would succeed, so the explicit check keeps a binding from holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an AppCompatImageButton.
    AppCompatImageButton barcodeScanExitOverlay = (AppCompatImageButton) rootView;

    return new LayoutBarcodeScannerFlashlightOverlayBinding((AppCompatImageButton) rootView,
        barcodeScanExitOverlay);
  }
}
