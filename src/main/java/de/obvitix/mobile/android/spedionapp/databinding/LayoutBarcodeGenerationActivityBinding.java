/*
 * Builds or wraps the barcode display screen: a LinearLayout with a done button, an image view,
 * and two text views for the code and a description. inflate creates the tree and calls bind. bind
 * resolves the four required children in order and either returns the holder with them as public
 * fields or throws naming the first missing id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBarcodeGenerationActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttDone;

  @NonNull
  public final ImageView ivBarCode;

  @NonNull
  public final TextView tvBarCode;

  @NonNull
  public final TextView tvDescription;

  /**
   * Only bind constructs this, so all four child fields are guaranteed non-null.
   */
  private LayoutBarcodeGenerationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button bttDone, @NonNull ImageView ivBarCode, @NonNull TextView tvBarCode,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.bttDone = bttDone;
    this.ivBarCode = ivBarCode;
    this.tvBarCode = tvBarCode;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBarcodeGenerationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBarcodeGenerationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. The optional addView does that, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_barcode_generation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBarcodeGenerationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checked in order: bttDone, ivBarCode, tvBarCode, then tvDescription. The first one missing
    // stops the block, and later ids are not looked up.
    missingId: {
      id = R.id.bttDone;
      Button bttDone = ViewBindings.findChildViewById(rootView, id);
      if (bttDone == null) {
        break missingId;
      }

      id = R.id.ivBarCode;
      // Must be an ImageView or a subclass, otherwise the assignment throws ClassCastException.
      ImageView ivBarCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarCode == null) {
        break missingId;
      }

      id = R.id.tvBarCode;
      TextView tvBarCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarCode == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only once every child was found.
      return new LayoutBarcodeGenerationActivityBinding((LinearLayout) rootView, bttDone, ivBarCode,
          tvBarCode, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
