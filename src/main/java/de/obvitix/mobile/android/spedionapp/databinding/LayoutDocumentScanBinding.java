/*
 * Binds the document-scan layout: scan and select buttons, a ListView of files and two labels.
 * inflate creates the tree from R.layout.layout_document_scan, and bind resolves five children by
 * id, failing with a NullPointerException that names the first one missing. The root LinearLayout
 * is also exposed as testContainer.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final Button buttonSelect;

  /**
   * The file list is a required child, and this class sets no adapter on it.
   */
  @NonNull
  public final ListView listViewFiles;

  /**
   * This is the same object as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final LinearLayout testContainer;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Only the view is held here; this class never sets its text.
   */
  @NonNull
  public final TextView textViewMinMaxValue;

  private LayoutDocumentScanBinding(@NonNull LinearLayout rootView, @NonNull Button buttonScan,
      @NonNull Button buttonSelect, @NonNull ListView listViewFiles,
      @NonNull LinearLayout testContainer, @NonNull TextView textViewLabel,
      @NonNull TextView textViewMinMaxValue) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.buttonSelect = buttonSelect;
    this.listViewFiles = listViewFiles;
    this.testContainer = testContainer;
    this.textViewLabel = textViewLabel;
    this.textViewMinMaxValue = textViewMinMaxValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LayoutDocumentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast runs after the lookups for the two buttons and the list. So when those three are
   * present, a root that is not a LinearLayout throws ClassCastException before the labels are
   * checked.
   */
  @NonNull
  public static LayoutDocumentScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.buttonScan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.buttonSelect;
      Button buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.listViewFiles;
      ListView listViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (listViewFiles == null) {
        break missingId;
      }

      // No null check is needed here; only the root's type can fail.
      LinearLayout testContainer = (LinearLayout) rootView;

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewMinMaxValue;
      TextView textViewMinMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMinMaxValue == null) {
        break missingId;
      }

      return new LayoutDocumentScanBinding((LinearLayout) rootView, buttonScan, buttonSelect,
          listViewFiles, testContainer, textViewLabel, textViewMinMaxValue);
    }
    // For example, a missing select button gives a message ending in id/buttonSelect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
