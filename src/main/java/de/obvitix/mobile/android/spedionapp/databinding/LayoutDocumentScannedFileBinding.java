/*
 * Wraps an inflated scanned-file row and exposes its checkbox and three text views as typed,
 * non-null fields. Both inflate overloads create the view tree and hand it to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all four are found. The first
 * absent id stops the search and is reported by name, so a caller never holds a binding with a
 * null field.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentScannedFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxScannedFiles;

  @NonNull
  public final TextView textViewFileCreationTime;

  @NonNull
  public final TextView textViewFileName;

  @NonNull
  public final TextView textViewFileSize;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private LayoutDocumentScannedFileBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxScannedFiles, @NonNull TextView textViewFileCreationTime,
      @NonNull TextView textViewFileName, @NonNull TextView textViewFileSize) {
    this.rootView = rootView;
    this.checkBoxScannedFiles = checkBoxScannedFiles;
    this.textViewFileCreationTime = textViewFileCreationTime;
    this.textViewFileName = textViewFileName;
    this.textViewFileSize = textViewFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentScannedFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentScannedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; passing parent only lets it build matching layout params for
    // the root. With attachToParent true, parent must be non-null because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.layout_document_scanned_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentScannedFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw, with id still
    // holding the id just tried.
    missingId: {
      CheckBox checkBoxScannedFiles = ViewBindings.findChildViewById(rootView, id = R.id.checkBoxScannedFiles);
      if (checkBoxScannedFiles == null) {
        break missingId;
      }

      TextView textViewFileCreationTime = ViewBindings.findChildViewById(rootView, id = R.id.textViewFileCreationTime);
      if (textViewFileCreationTime == null) {
        break missingId;
      }

      TextView textViewFileName = ViewBindings.findChildViewById(rootView, id = R.id.textViewFileName);
      if (textViewFileName == null) {
        break missingId;
      }

      TextView textViewFileSize = ViewBindings.findChildViewById(rootView, id = R.id.textViewFileSize);
      if (textViewFileSize == null) {
        break missingId;
      }

      return new LayoutDocumentScannedFileBinding((LinearLayout) rootView, checkBoxScannedFiles,
          textViewFileCreationTime, textViewFileName, textViewFileSize);
    }
    // For example, if only textViewFileSize is absent, the first three lookups succeed and id is
    // R.id.textViewFileSize, so the message ends with "<package>:id/textViewFileSize".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
