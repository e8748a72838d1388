/*
 * Binds the layout_include_checkbox_view_with_header layout, whose root is a
 * CheckBoxViewWithHeader, to typed fields for its checkbox, arrow image and title text. inflate
 * creates the views and hands them to bind, which looks up each child by ID in a fixed order. The
 * first ID not found ends the search and is reported by resource name in a NullPointerException,
 * so a returned binding always has every field set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.CheckBoxViewWithHeader;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeCheckboxViewWithHeaderBinding {
  @NonNull
  private final CheckBoxViewWithHeader rootView;

  @NonNull
  public final CheckBox cbCheckboxViewWithHeaderText;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvCheckboxViewWithHeaderTitle;

  private LayoutIncludeCheckboxViewWithHeaderBinding(@NonNull CheckBoxViewWithHeader rootView,
      @NonNull CheckBox cbCheckboxViewWithHeaderText, @NonNull ImageView ivArrowRight,
      @NonNull TextView tvCheckboxViewWithHeaderTitle) {
    this.rootView = rootView;
    this.cbCheckboxViewWithHeaderText = cbCheckboxViewWithHeaderText;
    this.ivArrowRight = ivArrowRight;
    this.tvCheckboxViewWithHeaderTitle = tvCheckboxViewWithHeaderTitle;
  }

  @NonNull
  public CheckBoxViewWithHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeCheckboxViewWithHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeCheckboxViewWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it; the next step adds it only on request.
    View root = inflater.inflate(R.layout.layout_include_checkbox_view_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeCheckboxViewWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that was just tried.
    missingId: {
      id = R.id.cb_checkbox_view_with_header_text;
      CheckBox cbCheckboxViewWithHeaderText = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbCheckboxViewWithHeaderText == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_checkbox_view_with_header_title;
      TextView tvCheckboxViewWithHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckboxViewWithHeaderTitle == null) {
        break missingId;
      }

      return new LayoutIncludeCheckboxViewWithHeaderBinding((CheckBoxViewWithHeader) rootView,
          cbCheckboxViewWithHeaderText, ivArrowRight, tvCheckboxViewWithHeaderTitle);
    }
    // Turns the numeric ID into its full resource name for the message, e.g. one ending in
    // id/iv_arrow_right if the arrow image was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
