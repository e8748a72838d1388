/*
 * Binds the file dialog layout: a RelativeLayout root holding a path label, a list with an
 * empty-state TextView, a file name label and edit field, four buttons and three LinearLayout
 * groups. bind resolves twelve children by id in a fixed sequence. It then builds a binding with
 * thirteen public views, since relativeLayout01 is the root itself. Any child that cannot be found
 * ends bind with a NullPointerException naming that id. inflate and its one-argument overload both
 * feed the inflated root into bind.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutFileDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by the framework id android.R.id.empty rather than an app id, as is list below.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final Button fdButtonCancel;

  @NonNull
  public final Button fdButtonCreate;

  @NonNull
  public final Button fdButtonNew;

  @NonNull
  public final Button fdButtonSelect;

  @NonNull
  public final EditText fdEditTextFile;

  @NonNull
  public final LinearLayout fdLinearLayoutCreate;

  @NonNull
  public final LinearLayout fdLinearLayoutList;

  @NonNull
  public final LinearLayout fdLinearLayoutSelect;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView path;

  /**
   * Not a child lookup: this field holds the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout01;

  @NonNull
  public final TextView textViewFilename;

  private LayoutFileDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull Button fdButtonCancel, @NonNull Button fdButtonCreate, @NonNull Button fdButtonNew,
      @NonNull Button fdButtonSelect, @NonNull EditText fdEditTextFile,
      @NonNull LinearLayout fdLinearLayoutCreate, @NonNull LinearLayout fdLinearLayoutList,
      @NonNull LinearLayout fdLinearLayoutSelect, @NonNull ListView list, @NonNull TextView path,
      @NonNull RelativeLayout relativeLayout01, @NonNull TextView textViewFilename) {
    this.rootView = rootView;
    this.empty = empty;
    this.fdButtonCancel = fdButtonCancel;
    this.fdButtonCreate = fdButtonCreate;
    this.fdButtonNew = fdButtonNew;
    this.fdButtonSelect = fdButtonSelect;
    this.fdEditTextFile = fdEditTextFile;
    this.fdLinearLayoutCreate = fdLinearLayoutCreate;
    this.fdLinearLayoutList = fdLinearLayoutList;
    this.fdLinearLayoutSelect = fdLinearLayoutSelect;
    this.list = list;
    this.path = path;
    this.relativeLayout01 = relativeLayout01;
    this.textViewFilename = textViewFilename;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; when attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so at a break it names the view that was just found
    // missing; later views are not searched.
    missingId: {
      // android.R.id values are framework resource ids, so getResourceName below reports them
      // under the android package.
      id = android.R.id.empty;
      TextView empty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fdButtonCancel;
      Button fdButtonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fdButtonCancel == null) {
        break missingId;
      }

      id = R.id.fdButtonCreate;
      Button fdButtonCreate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fdButtonCreate == null) {
        break missingId;
      }

      id = R.id.fdButtonNew;
      Button fdButtonNew = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fdButtonNew == null) {
        break missingId;
      }

      id = R.id.fdButtonSelect;
      Button fdButtonSelect = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fdButtonSelect == null) {
        break missingId;
      }

      id = R.id.fdEditTextFile;
      EditText fdEditTextFile = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (fdEditTextFile == null) {
        break missingId;
      }

      id = R.id.fdLinearLayoutCreate;
      LinearLayout fdLinearLayoutCreate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fdLinearLayoutCreate == null) {
        break missingId;
      }

      id = R.id.fdLinearLayoutList;
      LinearLayout fdLinearLayoutList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fdLinearLayoutList == null) {
        break missingId;
      }

      id = R.id.fdLinearLayoutSelect;
      LinearLayout fdLinearLayoutSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fdLinearLayoutSelect == null) {
        break missingId;
      }

      // Framework id again; a ListView carrying the app's own list id would not match here.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // The root is reused for this field, so no lookup or null check is needed and id is left at
      // R.id.path; the textViewFilename step then overwrites it.
      RelativeLayout relativeLayout01 = (RelativeLayout) rootView;

      // Example: a layout without textViewFilename passes the first eleven lookups, then breaks
      // here with id equal to R.id.textViewFilename.
      id = R.id.textViewFilename;
      TextView textViewFilename = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFilename == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several arguments share a
      // type, so a swap would compile and bind the wrong view.
      return new LayoutFileDialogBinding((RelativeLayout) rootView, empty, fdButtonCancel,
          fdButtonCreate, fdButtonNew, fdButtonSelect, fdEditTextFile, fdLinearLayoutCreate,
          fdLinearLayoutList, fdLinearLayoutSelect, list, path, relativeLayout01, textViewFilename);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
