/*
 * Holds typed references to the views of the barcode scan list screen, so callers do not repeat id
 * lookups. inflate builds the view tree from the layout resource and hands it to bind. bind looks
 * up each required child by id and either returns a binding with every field set or throws, naming
 * the first id it could not find. All fields are final and are set once in the private
 * constructor, so a binding exists only when every view was resolved.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBarcodeScanListActivityBinding {
  /**
   * Root of the inflated tree; barcodeScanListRoot holds this same object.
   */
  private final LinearLayout rootView;

  public final TextView barcodeScanListHeader;

  public final LinearLayout barcodeScanListRoot;

  public final ListView barcodescanList;

  public final Button btnBarcodeScanListActivityCancel;

  public final Button btnBarcodeScanListActivityOk;

  public final AppCompatButton btnBarcodeScanListActivityScanNew;

  public final TextView minMaxText;

  public final EditText scanFiled;

  public final RelativeLayout scanditContainer;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private LayoutBarcodeScanListActivityBinding(LinearLayout rootView,
      TextView barcodeScanListHeader, LinearLayout barcodeScanListRoot,
      ListView barcodescanList, Button btnBarcodeScanListActivityCancel,
      Button btnBarcodeScanListActivityOk,
      AppCompatButton btnBarcodeScanListActivityScanNew, TextView minMaxText,
      EditText scanFiled, RelativeLayout scanditContainer) {
    this.rootView = rootView;
    this.barcodeScanListHeader = barcodeScanListHeader;
    this.barcodeScanListRoot = barcodeScanListRoot;
    this.barcodescanList = barcodescanList;
    this.btnBarcodeScanListActivityCancel = btnBarcodeScanListActivityCancel;
    this.btnBarcodeScanListActivityOk = btnBarcodeScanListActivityOk;
    this.btnBarcodeScanListActivityScanNew = btnBarcodeScanListActivityScanNew;
    this.minMaxText = minMaxText;
    this.scanFiled = scanFiled;
    this.scanditContainer = scanditContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout parameters declared on the layout's root are not resolved against
   * anything, and the view is left unattached.
   */
  public static LayoutBarcodeScanListActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBarcodeScanListActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. That way it returns the layout's own root rather
    // than parent, which is what bind expects, and parent only supplies layout parameters.
    // Attaching is done here with addView. When attachToParent is true, parent must be non-null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_barcode_scan_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBarcodeScanListActivityBinding bind(View rootView) {
    int id;
    // Each step stores its id in id before searching. A break out of this labeled block therefore
    // leaves id holding the first required view that was missing, and later views are never looked
    // up. For example, if the list is found but the cancel button is not, id is
    // btn_barcode_scan_list_activity_cancel, and the exception names that resource.
    missingId: {
      id = R.id.barcode_scan_list_header;
      TextView barcodeScanListHeader = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanListHeader == null) {
        break missingId;
      }

      // Not looked up, because this view is the root itself. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      LinearLayout barcodeScanListRoot = (LinearLayout) rootView;

      id = R.id.barcodescan_list;
      ListView barcodescanList = ViewBindings.findChildViewById(rootView, id);
      if (barcodescanList == null) {
        break missingId;
      }

      id = R.id.btn_barcode_scan_list_activity_cancel;
      Button btnBarcodeScanListActivityCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScanListActivityCancel == null) {
        break missingId;
      }

      id = R.id.btn_barcode_scan_list_activity_ok;
      Button btnBarcodeScanListActivityOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScanListActivityOk == null) {
        break missingId;
      }

      id = R.id.btn_barcode_scan_list_activity_scan_new;
      AppCompatButton btnBarcodeScanListActivityScanNew = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScanListActivityScanNew == null) {
        break missingId;
      }

      id = R.id.minMaxText;
      TextView minMaxText = ViewBindings.findChildViewById(rootView, id);
      if (minMaxText == null) {
        break missingId;
      }

      id = R.id.scanFiled;
      EditText scanFiled = ViewBindings.findChildViewById(rootView, id);
      if (scanFiled == null) {
        break missingId;
      }

      id = R.id.scandit_container;
      RelativeLayout scanditContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanditContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new LayoutBarcodeScanListActivityBinding((LinearLayout) rootView,
          barcodeScanListHeader, barcodeScanListRoot, barcodescanList,
          btnBarcodeScanListActivityCancel, btnBarcodeScanListActivityOk,
          btnBarcodeScanListActivityScanNew, minMaxText, scanFiled, scanditContainer);
    }
    // Converts the numeric id into its resource name for the message, so the method throws rather
    // than returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
