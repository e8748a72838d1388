/*
 * Binds a drive-and-rest summary item: four image and text pairs, a list header title, a start
 * text and a title of the app's own HeaderView type. bind looks up the eleven children in the
 * order the fields are declared and builds the binding only when all are found. The first missing
 * id is reported by resource name through a NullPointerException. The root must be a LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;

public final class LayoutDriveAndRestSummaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvailable;

  @NonNull
  public final ImageView ivDriving;

  @NonNull
  public final ImageView ivTotal;

  @NonNull
  public final ImageView ivWork;

  @NonNull
  public final TextView listHeaderTitle;

  /**
   * Typed as the app's HeaderView, so the view under R.id.title must be that class for bind to
   * succeed.
   */
  @NonNull
  public final HeaderView title;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvDriving;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWork;

  /**
   * Private; bind calls it only after all eleven lookups return non-null views.
   */
  private LayoutDriveAndRestSummaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvailable, @NonNull ImageView ivDriving, @NonNull ImageView ivTotal,
      @NonNull ImageView ivWork, @NonNull TextView listHeaderTitle, @NonNull HeaderView title,
      @NonNull TextView tvAvailable, @NonNull TextView tvDriving, @NonNull TextView tvStart,
      @NonNull TextView tvTotal, @NonNull TextView tvWork) {
    this.rootView = rootView;
    this.ivAvailable = ivAvailable;
    this.ivDriving = ivDriving;
    this.ivTotal = ivTotal;
    this.ivWork = ivWork;
    this.listHeaderTitle = listHeaderTitle;
    this.title = title;
    this.tvAvailable = tvAvailable;
    this.tvDriving = tvDriving;
    this.tvStart = tvStart;
    this.tvTotal = tvTotal;
    this.tvWork = tvWork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriveAndRestSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriveAndRestSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; the manual addView below handles attachment and
    // requires a non-null parent when asked to attach.
    View root = inflater.inflate(R.layout.layout_drive_and_rest_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriveAndRestSummaryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // A null result at any step breaks to the code after this block, where id still names the view
    // that was just tried.
    missingId: {
      ImageView ivAvailable = ViewBindings.findChildViewById(rootView, id = R.id.iv_available);
      if (ivAvailable == null) {
        break missingId;
      }

      ImageView ivDriving = ViewBindings.findChildViewById(rootView, id = R.id.iv_driving);
      if (ivDriving == null) {
        break missingId;
      }

      ImageView ivTotal = ViewBindings.findChildViewById(rootView, id = R.id.iv_total);
      if (ivTotal == null) {
        break missingId;
      }

      ImageView ivWork = ViewBindings.findChildViewById(rootView, id = R.id.iv_work);
      if (ivWork == null) {
        break missingId;
      }

      TextView listHeaderTitle = ViewBindings.findChildViewById(rootView, id = R.id.list_header_title);
      if (listHeaderTitle == null) {
        break missingId;
      }

      // The generic lookup result is cast to HeaderView on assignment, so a view of another type
      // under R.id.title throws ClassCastException rather than breaking out.
      HeaderView title = ViewBindings.findChildViewById(rootView, id = R.id.title);
      if (title == null) {
        break missingId;
      }

      TextView tvAvailable = ViewBindings.findChildViewById(rootView, id = R.id.tv_available);
      if (tvAvailable == null) {
        break missingId;
      }

      TextView tvDriving = ViewBindings.findChildViewById(rootView, id = R.id.tv_driving);
      if (tvDriving == null) {
        break missingId;
      }

      // tv_start is the only tv_ view here without a matching iv_ image view.
      TextView tvStart = ViewBindings.findChildViewById(rootView, id = R.id.tv_start);
      if (tvStart == null) {
        break missingId;
      }

      TextView tvTotal = ViewBindings.findChildViewById(rootView, id = R.id.tv_total);
      if (tvTotal == null) {
        break missingId;
      }

      TextView tvWork = ViewBindings.findChildViewById(rootView, id = R.id.tv_work);
      if (tvWork == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the LinearLayout cast still fails with
      // ClassCastException for another root type.
      return new LayoutDriveAndRestSummaryItemBinding((LinearLayout) rootView, ivAvailable,
          ivDriving, ivTotal, ivWork, listHeaderTitle, title, tvAvailable, tvDriving, tvStart,
          tvTotal, tvWork);
    }
    // For example, if tv_work alone is missing, the ten earlier lookups succeed, id is
    // R.id.tv_work, and the message ends with "<package>:id/tv_work".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
