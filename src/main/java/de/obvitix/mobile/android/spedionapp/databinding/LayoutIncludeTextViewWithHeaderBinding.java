/*
 * Binds the layout_include_text_view_with_header layout to typed fields. inflate creates the view
 * tree from that layout and hands its root to bind. bind looks up an image view and two text views
 * by id and wraps them together with the root. bind can also be called on its own for a tree
 * inflated elsewhere. Once built, the binding keeps the same references, and the root is exposed
 * both as a TextViewWithHeader and as a plain View.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithHeader;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeTextViewWithHeaderBinding {

  /**
   * The root {@link TextViewWithHeader view}.
   */
  @NonNull
  private final TextViewWithHeader rootView;

  @NonNull
  public final AppCompatImageView ivEditOrView;

  @NonNull
  public final TextView tvTextViewWithHeaderText;

  @NonNull
  public final TextView tvTextViewWithHeaderTitle;

  private LayoutIncludeTextViewWithHeaderBinding(@NonNull final TextViewWithHeader rootView,
      @NonNull final AppCompatImageView ivEditOrView,
      @NonNull final TextView tvTextViewWithHeaderText,
      @NonNull final TextView tvTextViewWithHeaderTitle) {
    this.rootView = rootView;
    this.ivEditOrView = ivEditOrView;
    this.tvTextViewWithHeaderText = tvTextViewWithHeaderText;
    this.tvTextViewWithHeaderTitle = tvTextViewWithHeaderTitle;
  }

  @NonNull
  public TextViewWithHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTextViewWithHeaderBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTextViewWithHeaderBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attachment is done separately below, so a true attachToParent needs a non-null parent.
    final View root = inflater.inflate(R.layout.layout_include_text_view_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTextViewWithHeaderBinding bind(@NonNull final View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.iv_edit_or_view;
      final AppCompatImageView ivEditOrView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEditOrView == null) {
        break missingId;
      }

      id = R.id.tv_text_view_with_header_text;
      final TextView tvTextViewWithHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextViewWithHeaderText == null) {
        break missingId;
      }

      id = R.id.tv_text_view_with_header_title;
      final TextView tvTextViewWithHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextViewWithHeaderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a TextViewWithHeader, even when all
      // three children are present.
      return new LayoutIncludeTextViewWithHeaderBinding((TextViewWithHeader) rootView, ivEditOrView,
          tvTextViewWithHeaderText, tvTextViewWithHeaderTitle);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain {@link View}.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }
}
