/*
 * Binds one message list row whose root is a FavoriteItemView, exposing eight child views: two
 * text-free image views, a favorite icon, date, icon text, circle image, message text, sender and
 * status icon. Both inflate overloads end in bind, which resolves each child by id in order and
 * throws on the first absent one, so a returned binding never holds null. The root type is fixed
 * by the cast in bind, so the layout's top element must be a FavoriteItemView.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.view.FavoriteItemView;

import androidx.viewbinding.ViewBindings;

public final class LayoutAbstractMessageListActivityListItemBinding {
  /**
   * Typed as FavoriteItemView, so getRoot gives callers that class directly without casting.
   */
  @NonNull
  private final FavoriteItemView rootView;

  @NonNull
  public final AppCompatImageView ivHasAttachments;

  @NonNull
  public final ImageView ivMessagelistFavIcon;

  @NonNull
  public final TextView tvMessagelistDatetime;

  @NonNull
  public final TextView tvMessagelistIcon;

  /**
   * Field names follow the ids, not the types: this tv-prefixed field holds an ImageView, not a
   * TextView.
   */
  @NonNull
  public final ImageView tvMessagelistIconCircle;

  @NonNull
  public final TextView tvMessagelistMessagetext;

  @NonNull
  public final TextView tvMessagelistSender;

  /**
   * Also tv-prefixed but typed AppCompatImageView; the view under tv_messagelist_statusicon must
   * be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView tvMessagelistStatusicon;

  /**
   * Private, so instances only come from bind, after every child has been found.
   */
  private LayoutAbstractMessageListActivityListItemBinding(@NonNull FavoriteItemView rootView,
      @NonNull AppCompatImageView ivHasAttachments, @NonNull ImageView ivMessagelistFavIcon,
      @NonNull TextView tvMessagelistDatetime, @NonNull TextView tvMessagelistIcon,
      @NonNull ImageView tvMessagelistIconCircle, @NonNull TextView tvMessagelistMessagetext,
      @NonNull TextView tvMessagelistSender, @NonNull AppCompatImageView tvMessagelistStatusicon) {
    this.rootView = rootView;
    this.ivHasAttachments = ivHasAttachments;
    this.ivMessagelistFavIcon = ivMessagelistFavIcon;
    this.tvMessagelistDatetime = tvMessagelistDatetime;
    this.tvMessagelistIcon = tvMessagelistIcon;
    this.tvMessagelistIconCircle = tvMessagelistIconCircle;
    this.tvMessagelistMessagetext = tvMessagelistMessagetext;
    this.tvMessagelistSender = tvMessagelistSender;
    this.tvMessagelistStatusicon = tvMessagelistStatusicon;
  }

  @NonNull
  public FavoriteItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAbstractMessageListActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the row has no parent layout params; list adapters usually use the
    // three-argument form with the list as parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAbstractMessageListActivityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params, but attach stays false so the row root,
    // not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.layout_abstract_message_list_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAbstractMessageListActivityListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that, on a break, it still names the view that was not
      // found; with only iv_messagelist_fav_icon missing, the message ends in
      // id/iv_messagelist_fav_icon.
      id = R.id.iv_has_attachments;
      AppCompatImageView ivHasAttachments =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHasAttachments == null) {
        break missingId;
      }

      id = R.id.iv_messagelist_fav_icon;
      ImageView ivMessagelistFavIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMessagelistFavIcon == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_datetime;
      TextView tvMessagelistDatetime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistDatetime == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_icon;
      TextView tvMessagelistIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistIcon == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_icon_circle;
      ImageView tvMessagelistIconCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistIconCircle == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_messagetext;
      TextView tvMessagelistMessagetext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistMessagetext == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_sender;
      TextView tvMessagelistSender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistSender == null) {
        break missingId;
      }

      id = R.id.tv_messagelist_statusicon;
      AppCompatImageView tvMessagelistStatusicon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessagelistStatusicon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root of another type throws
      // ClassCastException here.
      return new LayoutAbstractMessageListActivityListItemBinding((FavoriteItemView) rootView,
          ivHasAttachments, ivMessagelistFavIcon, tvMessagelistDatetime, tvMessagelistIcon,
          tvMessagelistIconCircle, tvMessagelistMessagetext, tvMessagelistSender,
          tvMessagelistStatusicon);
    }
    // Converts the leftover id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
