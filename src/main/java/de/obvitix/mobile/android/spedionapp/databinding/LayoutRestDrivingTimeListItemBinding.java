/*
 * Holds typed references to the views of the rest driving time list item, so callers can fill them
 * without repeated id lookups. A caller gets an instance from inflate, which builds the layout
 * resource and passes its root to bind, or calls bind directly on a view tree that already exists.
 * bind looks up fifteen child views by id in a fixed order and reuses the root itself for
 * linearLayout2. It returns a binding only when every lookup succeeds, and otherwise throws with
 * the resource name of the first missing id. All fields are final and set once in the private
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

public final class LayoutRestDrivingTimeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icon;

  /**
   * Not a separate child view: bind fills this with the root itself, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MarkerView marker;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow3;

  @NonNull
  public final TableRow tableRow4;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine1Value;

  @NonNull
  public final TextView textLine2;

  @NonNull
  public final TextView textLine2Value;

  @NonNull
  public final TextView textLine3;

  @NonNull
  public final TextView textLine3Value;

  @NonNull
  public final TextView textLine4;

  @NonNull
  public final TextView textLine4Value;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private LayoutRestDrivingTimeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView header, @NonNull ImageView icon, @NonNull LinearLayout linearLayout2,
      @NonNull MarkerView marker, @NonNull TableRow tableRow1, @NonNull TableRow tableRow2,
      @NonNull TableRow tableRow3, @NonNull TableRow tableRow4, @NonNull TextView textLine1,
      @NonNull TextView textLine1Value, @NonNull TextView textLine2,
      @NonNull TextView textLine2Value, @NonNull TextView textLine3,
      @NonNull TextView textLine3Value, @NonNull TextView textLine4,
      @NonNull TextView textLine4Value) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.linearLayout2 = linearLayout2;
    this.marker = marker;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.textLine1 = textLine1;
    this.textLine1Value = textLine1Value;
    this.textLine2 = textLine2;
    this.textLine2Value = textLine2Value;
    this.textLine3 = textLine3;
    this.textLine3Value = textLine3Value;
    this.textLine4 = textLine4;
    this.textLine4Value = textLine4Value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against,
   * and nothing is attached.
   */
  @NonNull
  public static LayoutRestDrivingTimeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRestDrivingTimeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params here
    // and the inflated item root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.layout_rest_driving_time_list_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs in the order below, and the first null ends the search, so the reported id
   * depends on that order. Example: if marker and textLine2 are both absent, marker is checked
   * first, so the message names marker and textLine2 is never looked up. A view found under an id
   * but of another class throws ClassCastException when it is assigned to its typed local.
   */
  @NonNull
  public static LayoutRestDrivingTimeListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a LinearLayout throws
      // ClassCastException at this point, after header and icon were found.
      LinearLayout linearLayout2 = (LinearLayout) rootView;

      id = R.id.marker;
      MarkerView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TableRow tableRow3 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow3 == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TableRow tableRow4 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow4 == null) {
        break missingId;
      }

      id = R.id.textLine1;
      TextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.textLine1Value;
      TextView textLine1Value = ViewBindings.findChildViewById(rootView, id);
      if (textLine1Value == null) {
        break missingId;
      }

      id = R.id.textLine2;
      TextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      id = R.id.textLine2Value;
      TextView textLine2Value = ViewBindings.findChildViewById(rootView, id);
      if (textLine2Value == null) {
        break missingId;
      }

      id = R.id.textLine3;
      TextView textLine3 = ViewBindings.findChildViewById(rootView, id);
      if (textLine3 == null) {
        break missingId;
      }

      id = R.id.textLine3Value;
      TextView textLine3Value = ViewBindings.findChildViewById(rootView, id);
      if (textLine3Value == null) {
        break missingId;
      }

      id = R.id.textLine4;
      TextView textLine4 = ViewBindings.findChildViewById(rootView, id);
      if (textLine4 == null) {
        break missingId;
      }

      id = R.id.textLine4Value;
      TextView textLine4Value = ViewBindings.findChildViewById(rootView, id);
      if (textLine4Value == null) {
        break missingId;
      }

      return new LayoutRestDrivingTimeListItemBinding((LinearLayout) rootView, header, icon,
          linearLayout2, marker, tableRow1, tableRow2, tableRow3, tableRow4, textLine1,
          textLine1Value, textLine2, textLine2Value, textLine3, textLine3Value, textLine4,
          textLine4Value);
    }
    // This line is reached only through a break, so id holds the id whose lookup returned null.
    // getResourceName turns it into a package:type/entry string such as one ending in id/header.
    // The local String may share the label's name because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time, so no caller ever gets a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
