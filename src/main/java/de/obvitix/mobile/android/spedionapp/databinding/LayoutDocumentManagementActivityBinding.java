/*
 * Exposes the views of the document-management screen: a search field with its icon, a back row
 * with an arrow button, a path label, a warning container and a ListView. inflate builds
 * R.layout.layout_document_management_activity, and bind resolves seven children in a fixed order.
 * The list is found under the platform id android.R.id.list rather than an app id, so the layout
 * must declare it with that id.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentManagementActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout documentLayoutDirectoryBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton iconBackArrow;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ListView list;

  /**
   * The warning container is bound like every other child, so the layout must always contain it;
   * its visibility is left to the caller.
   */
  @NonNull
  public final LinearLayout noSdCardWarning;

  @NonNull
  public final TextView txtDocumentPath;

  private LayoutDocumentManagementActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout documentLayoutDirectoryBack, @NonNull EditText etSearch,
      @NonNull ImageButton iconBackArrow, @NonNull ImageView ivSearch, @NonNull ListView list,
      @NonNull LinearLayout noSdCardWarning, @NonNull TextView txtDocumentPath) {
    this.rootView = rootView;
    this.documentLayoutDirectoryBack = documentLayoutDirectoryBack;
    this.etSearch = etSearch;
    this.iconBackArrow = iconBackArrow;
    this.ivSearch = ivSearch;
    this.list = list;
    this.noSdCardWarning = noSdCardWarning;
    this.txtDocumentPath = txtDocumentPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when asked; a true flag with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LayoutDocumentManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in this order: back row, search field, back arrow, search icon, list, warning,
   * path. That order decides which id the exception reports when several views are missing.
   */
  @NonNull
  public static LayoutDocumentManagementActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.document_layout_directory_back;
      RelativeLayout documentLayoutDirectoryBack = ViewBindings.findChildViewById(rootView, id);
      if (documentLayoutDirectoryBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.icon_back_arrow;
      ImageButton iconBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconBackArrow == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // This id comes from the framework's id table, so a ListView given an app-defined id named
      // list would not match and bind would fail here.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_sd_card_warning;
      LinearLayout noSdCardWarning = ViewBindings.findChildViewById(rootView, id);
      if (noSdCardWarning == null) {
        break missingId;
      }

      id = R.id.txt_document_path;
      TextView txtDocumentPath = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentPath == null) {
        break missingId;
      }

      // The root cast happens only after every lookup, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view error.
      return new LayoutDocumentManagementActivityBinding((LinearLayout) rootView,
          documentLayoutDirectoryBack, etSearch, iconBackArrow, ivSearch, list, noSdCardWarning,
          txtDocumentPath);
    }
    // Resolves the failing id to its resource name, for example android:id/list for the platform
    // list id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
