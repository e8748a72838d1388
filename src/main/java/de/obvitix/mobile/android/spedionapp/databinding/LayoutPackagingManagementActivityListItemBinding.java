/*
 * Holds typed references to the children of a packaging list item layout whose root is the app's
 * FavoriteItemView rather than a plain LinearLayout. The inflate overloads build the tree and pass
 * its root to bind. bind resolves seven children in a fixed order, a CheckBox, five TextViews and
 * an AppCompatImageView, and wraps them with the root. Because getRoot returns FavoriteItemView,
 * callers get that type without casting.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;

import androidx.viewbinding.ViewBindings;

public final class LayoutPackagingManagementActivityListItemBinding {
  @NonNull
  private final FavoriteItemView rootView;

  /**
   * Typed as CheckBox, so the view under this ID must be a CheckBox for bind to succeed.
   */
  @NonNull
  public final CheckBox ivMessagelistFavIcon;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountMultiplyer;

  /**
   * Typed as AppCompatImageView, not TextView, so bind throws ClassCastException if the layout
   * places a text view under this ID.
   */
  @NonNull
  public final AppCompatImageView tvIcon;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvType;

  private LayoutPackagingManagementActivityListItemBinding(@NonNull FavoriteItemView rootView,
      @NonNull CheckBox ivMessagelistFavIcon, @NonNull TextView tvAction,
      @NonNull TextView tvAmount, @NonNull TextView tvAmountMultiplyer,
      @NonNull AppCompatImageView tvIcon, @NonNull TextView tvSource, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivMessagelistFavIcon = ivMessagelistFavIcon;
    this.tvAction = tvAction;
    this.tvAmount = tvAmount;
    this.tvAmountMultiplyer = tvAmountMultiplyer;
    this.tvIcon = tvIcon;
    this.tvSource = tvSource;
    this.tvType = tvType;
  }

  @NonNull
  public FavoriteItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPackagingManagementActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPackagingManagementActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and attaching is done below, so a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_packaging_management_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPackagingManagementActivityListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    missingId: {
      // The CheckBox is looked up first, so if it and tv_type are both missing, the exception
      // reports this ID.
      id = R.id.iv_messagelist_fav_icon;
      CheckBox ivMessagelistFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessagelistFavIcon == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_multiplyer;
      TextView tvAmountMultiplyer = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountMultiplyer == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      AppCompatImageView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FavoriteItemView; a layout with a different
      // root class throws ClassCastException here after all seven lookups succeed.
      return new LayoutPackagingManagementActivityListItemBinding((FavoriteItemView) rootView,
          ivMessagelistFavIcon, tvAction, tvAmount, tvAmountMultiplyer, tvIcon, tvSource, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
