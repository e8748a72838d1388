/*
 * Holds typed references to the barcode view screen: back, ok and scan buttons plus the barcode
 * text, under a LinearLayout root. inflate builds the tree from the layout resource and hands it
 * to bind. bind resolves the four children in order and either returns a complete binding or
 * throws, naming the first id that was not found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBarcodeViewActivityBinding {
  private final LinearLayout rootView;

  public final Button btnBarcodeViewBack;

  public final Button btnBarcodeViewOk;

  public final AppCompatButton btnBarcodeViewScan;

  public final TextView tvBarcode;

  private LayoutBarcodeViewActivityBinding(LinearLayout rootView,
      Button btnBarcodeViewBack, Button btnBarcodeViewOk,
      AppCompatButton btnBarcodeViewScan, TextView tvBarcode) {
    this.rootView = rootView;
    this.btnBarcodeViewBack = btnBarcodeViewBack;
    this.btnBarcodeViewOk = btnBarcodeViewOk;
    this.btnBarcodeViewScan = btnBarcodeViewScan;
    this.tvBarcode = tvBarcode;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBarcodeViewActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeViewActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout's own root. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_barcode_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeViewActivityBinding bind(View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the first missing view, and the
    // views after it are skipped. For example, if the back and ok buttons are found but the scan
    // button is not, id is btn_barcode_view_scan.
    missingId: {
      id = R.id.btn_barcode_view_back;
      Button btnBarcodeViewBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeViewBack == null) {
        break missingId;
      }

      id = R.id.btn_barcode_view_ok;
      Button btnBarcodeViewOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeViewOk == null) {
        break missingId;
      }

      id = R.id.btn_barcode_view_scan;
      AppCompatButton btnBarcodeViewScan = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeViewScan == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      TextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcode == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root is cast, not looked up, and the
      // cast throws ClassCastException if it is not a LinearLayout.
      return new LayoutBarcodeViewActivityBinding((LinearLayout) rootView, btnBarcodeViewBack,
          btnBarcodeViewOk, btnBarcodeViewScan, tvBarcode);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
