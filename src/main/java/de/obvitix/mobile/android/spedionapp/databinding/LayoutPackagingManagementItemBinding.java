/*
 * Binds one packaging entry row. It either inflates the row layout or takes a root that is already
 * inflated, finds seventeen child views by id, and keeps them in public final fields next to the
 * root, which is a PackagingManagementEntryView. Both inflate overloads end in bind, so a lookup
 * failure surfaces the same way whichever entry point is used. bind checks the views in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names that
 * view's resource id. An instance is built only when all seventeen views are present, and it holds
 * no other state.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementEntryView;

public final class LayoutPackagingManagementItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as the custom entry view, so callers can
   * reach that view's own methods without a cast.
   */
  @NonNull
  private final PackagingManagementEntryView rootView;

  @NonNull
  public final EditText etPackagingLoadAmount;

  @NonNull
  public final EditText etPackagingLoadComment;

  @NonNull
  public final ImageView etPackagingLoadStateIcon;

  @NonNull
  public final EditText etPackagingLoadStatus;

  @NonNull
  public final ImageView etPackagingLoadUnloadStateIcon;

  @NonNull
  public final EditText etPackagingLoadUnloadStatus;

  @NonNull
  public final EditText etPackagingUnloadAmount;

  @NonNull
  public final EditText etPackagingUnloadComment;

  @NonNull
  public final ImageView etPackagingUnloadStateIcon;

  @NonNull
  public final EditText etPackagingUnloadStatus;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final TextView txtPackagingAssignment;

  @NonNull
  public final TextView txtPackagingLoadDesc;

  /**
   * This is an AppCompatImageView rather than a plain ImageView, so AppCompat setters such as the
   * support image tint are reachable without a cast; the same holds for txtPackagingUnloadIcon.
   */
  @NonNull
  public final AppCompatImageView txtPackagingLoadIcon;

  @NonNull
  public final TextView txtPackagingType;

  @NonNull
  public final TextView txtPackagingUnloadDesc;

  @NonNull
  public final AppCompatImageView txtPackagingUnloadIcon;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   * The arguments arrive in field order and are stored without checks, because bind has already
   * rejected every null.
   */
  private LayoutPackagingManagementItemBinding(@NonNull PackagingManagementEntryView rootView,
      @NonNull EditText etPackagingLoadAmount, @NonNull EditText etPackagingLoadComment,
      @NonNull ImageView etPackagingLoadStateIcon, @NonNull EditText etPackagingLoadStatus,
      @NonNull ImageView etPackagingLoadUnloadStateIcon,
      @NonNull EditText etPackagingLoadUnloadStatus, @NonNull EditText etPackagingUnloadAmount,
      @NonNull EditText etPackagingUnloadComment, @NonNull ImageView etPackagingUnloadStateIcon,
      @NonNull EditText etPackagingUnloadStatus, @NonNull ImageView icDelete,
      @NonNull TextView txtPackagingAssignment, @NonNull TextView txtPackagingLoadDesc,
      @NonNull AppCompatImageView txtPackagingLoadIcon, @NonNull TextView txtPackagingType,
      @NonNull TextView txtPackagingUnloadDesc, @NonNull AppCompatImageView txtPackagingUnloadIcon) {
    this.rootView = rootView;
    this.etPackagingLoadAmount = etPackagingLoadAmount;
    this.etPackagingLoadComment = etPackagingLoadComment;
    this.etPackagingLoadStateIcon = etPackagingLoadStateIcon;
    this.etPackagingLoadStatus = etPackagingLoadStatus;
    this.etPackagingLoadUnloadStateIcon = etPackagingLoadUnloadStateIcon;
    this.etPackagingLoadUnloadStatus = etPackagingLoadUnloadStatus;
    this.etPackagingUnloadAmount = etPackagingUnloadAmount;
    this.etPackagingUnloadComment = etPackagingUnloadComment;
    this.etPackagingUnloadStateIcon = etPackagingUnloadStateIcon;
    this.etPackagingUnloadStatus = etPackagingUnloadStatus;
    this.icDelete = icDelete;
    this.txtPackagingAssignment = txtPackagingAssignment;
    this.txtPackagingLoadDesc = txtPackagingLoadDesc;
    this.txtPackagingLoadIcon = txtPackagingLoadIcon;
    this.txtPackagingType = txtPackagingType;
    this.txtPackagingUnloadDesc = txtPackagingUnloadDesc;
    this.txtPackagingUnloadIcon = txtPackagingUnloadIcon;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type. This is the single view to attach
   * to the screen; the other fields are descendants of it.
   */
  @Override
  @NonNull
  public PackagingManagementEntryView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater turns none of the root's XML layout_ attributes into layout
   * params, and the row stays detached until a caller adds it.
   */
  @NonNull
  public static LayoutPackagingManagementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackagingManagementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params for the root.
    // attachToRoot is false, so the call returns the inflated row itself rather than the parent,
    // and adding happens only in the branch below.
    View root = inflater.inflate(R.layout.layout_packaging_management_item, parent, false);
    // When attachToParent is true, parent must be non-null, because a null parent makes the
    // addView call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the row is attached, so if a view is missing, the exception is thrown while
    // the root already sits inside parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a PackagingManagementEntryView whose descendants carry all
   * seventeen ids. findChildViewById searches below the root, so the root's own id is never
   * matched.
   */
  @NonNull
  public static LayoutPackagingManagementItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is written before each lookup so that a break leaves it on the view that failed. For
      // example, if only et_packaging_load_comment is absent, the first lookup succeeds and the
      // second breaks. The error then names et_packaging_load_comment, and the remaining fifteen
      // views are never searched.
      id = R.id.et_packaging_load_amount;
      EditText etPackagingLoadAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadAmount == null) {
        break missingId;
      }

      id = R.id.et_packaging_load_comment;
      EditText etPackagingLoadComment = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadComment == null) {
        break missingId;
      }

      id = R.id.et_packaging_load_state_icon;
      ImageView etPackagingLoadStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadStateIcon == null) {
        break missingId;
      }

      id = R.id.et_packaging_load_status;
      EditText etPackagingLoadStatus = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadStatus == null) {
        break missingId;
      }

      id = R.id.et_packaging_load_unload_state_icon;
      ImageView etPackagingLoadUnloadStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadUnloadStateIcon == null) {
        break missingId;
      }

      id = R.id.et_packaging_load_unload_status;
      EditText etPackagingLoadUnloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingLoadUnloadStatus == null) {
        break missingId;
      }

      id = R.id.et_packaging_unload_amount;
      EditText etPackagingUnloadAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingUnloadAmount == null) {
        break missingId;
      }

      id = R.id.et_packaging_unload_comment;
      EditText etPackagingUnloadComment = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingUnloadComment == null) {
        break missingId;
      }

      id = R.id.et_packaging_unload_state_icon;
      ImageView etPackagingUnloadStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingUnloadStateIcon == null) {
        break missingId;
      }

      id = R.id.et_packaging_unload_status;
      EditText etPackagingUnloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (etPackagingUnloadStatus == null) {
        break missingId;
      }

      id = R.id.ic_delete;
      ImageView icDelete = ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      id = R.id.txt_packaging_assignment;
      TextView txtPackagingAssignment = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingAssignment == null) {
        break missingId;
      }

      id = R.id.txt_packaging_load_desc;
      TextView txtPackagingLoadDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingLoadDesc == null) {
        break missingId;
      }

      id = R.id.txt_packaging_load_icon;
      AppCompatImageView txtPackagingLoadIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingLoadIcon == null) {
        break missingId;
      }

      id = R.id.txt_packaging_type;
      TextView txtPackagingType = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingType == null) {
        break missingId;
      }

      id = R.id.txt_packaging_unload_desc;
      TextView txtPackagingUnloadDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingUnloadDesc == null) {
        break missingId;
      }

      id = R.id.txt_packaging_unload_icon;
      AppCompatImageView txtPackagingUnloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingUnloadIcon == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root of another type therefore
      // fails here with a ClassCastException instead of the missing-view error.
      return new LayoutPackagingManagementItemBinding((PackagingManagementEntryView) rootView,
          etPackagingLoadAmount, etPackagingLoadComment, etPackagingLoadStateIcon,
          etPackagingLoadStatus, etPackagingLoadUnloadStateIcon, etPackagingLoadUnloadStatus,
          etPackagingUnloadAmount, etPackagingUnloadComment, etPackagingUnloadStateIcon,
          etPackagingUnloadStatus, icDelete, txtPackagingAssignment, txtPackagingLoadDesc,
          txtPackagingLoadIcon, txtPackagingType, txtPackagingUnloadDesc, txtPackagingUnloadIcon);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form, so the message reads "Missing required view with ID:
    // <package>:id/et_packaging_load_comment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
