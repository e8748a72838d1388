/*
 * Binds a layout whose root is a ScrollView holding one text view, so getRoot() returns ScrollView
 * rather than LinearLayout.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeAlterTextViewBinding {
  /**
   * Typed ScrollView because bind casts the root to it; a root of another type throws a
   * ClassCastException.
   */
  private final ScrollView rootView;

  public final TextView listComplexCaption;

  private LayoutIncludeAlterTextViewBinding(ScrollView rootView,
      TextView listComplexCaption) {
    this.rootView = rootView;
    this.listComplexCaption = listComplexCaption;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static LayoutIncludeAlterTextViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutIncludeAlterTextViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_alter_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutIncludeAlterTextViewBinding bind(View rootView) {
    int id;
    missingId: {
      // The labeled block is left early only when this text view is absent. id then names it,
      // giving a message whose resource name ends in id/list_complex_caption, since it is the only
      // lookup.
      id = R.id.list_complex_caption;
      TextView listComplexCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listComplexCaption == null) {
        break missingId;
      }

      return new LayoutIncludeAlterTextViewBinding((ScrollView) rootView, listComplexCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
