/*
 * Binds one row of the document list. The row is a root LinearLayout holding icons for delivery
 * receipt, download and protection, labels for name and size, a download progress bar and three
 * nested LinearLayouts. inflate creates the row from
 * R.layout.layout_document_management_activity_list_item, and bind resolves ten children by id.
 * documentRoot is taken straight from the root instead of being looked up, so it can never cause a
 * missing-view failure, and it is the same object that getRoot returns.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentManagementActivityListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The receipt, download and protection states each have their own image view, and each must
   * exist in the layout whatever state it shows.
   */
  @NonNull
  public final ImageView documentDeliveryReceipt;

  @NonNull
  public final ImageView documentDownloadIcon;

  @NonNull
  public final ImageView documentIcon;

  @NonNull
  public final TextView documentName;

  /**
   * The progress bar is required like the other children, and this class sets no progress on it.
   */
  @NonNull
  public final ProgressBar documentProgressbarDownload;

  @NonNull
  public final ImageView documentProtected;

  /**
   * This is the same view as rootView; see bind.
   */
  @NonNull
  public final LinearLayout documentRoot;

  @NonNull
  public final TextView documentSize;

  /**
   * These nested containers have no other role here, but they are still required, so removing one
   * from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  private LayoutDocumentManagementActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView documentDeliveryReceipt, @NonNull ImageView documentDownloadIcon,
      @NonNull ImageView documentIcon, @NonNull TextView documentName,
      @NonNull ProgressBar documentProgressbarDownload, @NonNull ImageView documentProtected,
      @NonNull LinearLayout documentRoot, @NonNull TextView documentSize,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3) {
    this.rootView = rootView;
    this.documentDeliveryReceipt = documentDeliveryReceipt;
    this.documentDownloadIcon = documentDownloadIcon;
    this.documentIcon = documentIcon;
    this.documentName = documentName;
    this.documentProgressbarDownload = documentProgressbarDownload;
    this.documentProtected = documentProtected;
    this.documentRoot = documentRoot;
    this.documentSize = documentSize;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentManagementActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at addView. For list rows
   * the usual call passes the list as parent with false, which gives the row layout parameters
   * without adding it, because an AdapterView adds its rows itself.
   */
  @NonNull
  public static LayoutDocumentManagementActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_management_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ten ids. The root cast for documentRoot sits between document_protected and
   * document_size, so a root that is not a LinearLayout throws ClassCastException after six
   * lookups and before the last four.
   */
  @NonNull
  public static LayoutDocumentManagementActivityListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.document_delivery_receipt;
      ImageView documentDeliveryReceipt = ViewBindings.findChildViewById(rootView, id);
      if (documentDeliveryReceipt == null) {
        break missingId;
      }

      id = R.id.document_download_icon;
      ImageView documentDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentDownloadIcon == null) {
        break missingId;
      }

      id = R.id.document_icon;
      ImageView documentIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentIcon == null) {
        break missingId;
      }

      id = R.id.document_name;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.document_progressbar_download;
      ProgressBar documentProgressbarDownload = ViewBindings.findChildViewById(rootView, id);
      if (documentProgressbarDownload == null) {
        break missingId;
      }

      id = R.id.document_protected;
      ImageView documentProtected = ViewBindings.findChildViewById(rootView, id);
      if (documentProtected == null) {
        break missingId;
      }

      // There is no null check here because the root is always present; only its type can be
      // wrong.
      LinearLayout documentRoot = (LinearLayout) rootView;

      id = R.id.document_size;
      TextView documentSize = ViewBindings.findChildViewById(rootView, id);
      if (documentSize == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // documentRoot and the first argument both come from rootView, so the two fields point at
      // one view.
      return new LayoutDocumentManagementActivityListItemBinding((LinearLayout) rootView,
          documentDeliveryReceipt, documentDownloadIcon, documentIcon, documentName,
          documentProgressbarDownload, documentProtected, documentRoot, documentSize, linearLayout1,
          linearLayout2, linearLayout3);
    }
    // For example, a layout without the size label gives a name ending in id/document_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
