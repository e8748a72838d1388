/*
 * Builds or wraps a screen laid out as a LinearLayout with one button and one text view, both
 * required. inflate creates the view tree and passes it to bind. bind looks up R.id.button5 and
 * then R.id.list_telephonebook_entry_name, and either returns the holder exposing them as public
 * fields or throws naming the first missing id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutBarcodeNotInstalledActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button5;

  @NonNull
  public final TextView listTelephonebookEntryName;

  /**
   * Private, so bind is the sole caller and both children are non-null when stored.
   */
  private LayoutBarcodeNotInstalledActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button button5, @NonNull TextView listTelephonebookEntryName) {
    this.rootView = rootView;
    this.button5 = button5;
    this.listTelephonebookEntryName = listTelephonebookEntryName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBarcodeNotInstalledActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBarcodeNotInstalledActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout parameters. The view joins the
    // parent only through the addView below, and a null parent with attachToParent true throws
    // there.
    View root = inflater.inflate(R.layout.layout_barcode_not_installed_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBarcodeNotInstalledActivityBinding bind(@NonNull View rootView) {
    int id;
    // If button5 is missing, the text view is never looked up, and the error names button5.
    missingId: {
      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.list_telephonebook_entry_name;
      // The field name follows the id list_telephonebook_entry_name. A view under that id that is
      // not a TextView throws ClassCastException here.
      TextView listTelephonebookEntryName = ViewBindings.findChildViewById(rootView, id);
      if (listTelephonebookEntryName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new LayoutBarcodeNotInstalledActivityBinding((LinearLayout) rootView, button5,
          listTelephonebookEntryName);
    }
    // id holds whichever of the two ids failed, and getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
