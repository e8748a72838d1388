/*
 * Binds the layout_info_activity_list_item layout, a LinearLayout root with the TextViews
 * listComplexCaption and listComplexTitle. inflate inflates the layout and passes the root to
 * bind. bind looks up the caption before the title and throws NullPointerException naming the
 * first id it cannot find, so both fields are non-null on any returned binding.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutInfoActivityListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listComplexCaption;

  @NonNull
  public final TextView listComplexTitle;

  private LayoutInfoActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listComplexCaption, @NonNull TextView listComplexTitle) {
    this.rootView = rootView;
    this.listComplexCaption = listComplexCaption;
    this.listComplexTitle = listComplexTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static LayoutInfoActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_info_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoActivityListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The caption is checked first, so if both views are absent the message names
      // list_complex_caption.
      id = R.id.list_complex_caption;
      TextView listComplexCaption = ViewBindings.findChildViewById(rootView, id);
      if (listComplexCaption == null) {
        break missingId;
      }

      // id is overwritten here so that a failure at this lookup reports list_complex_title.
      id = R.id.list_complex_title;
      TextView listComplexTitle = ViewBindings.findChildViewById(rootView, id);
      if (listComplexTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new LayoutInfoActivityListItemBinding((LinearLayout) rootView, listComplexCaption,
          listComplexTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
