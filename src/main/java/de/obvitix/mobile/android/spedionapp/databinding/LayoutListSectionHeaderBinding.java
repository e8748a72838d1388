/*
 * Binds the layout_list_section_header layout, whose root is a SectionHeader, to its TextView
 * text. The inflate overloads inflate that layout and pass the root to bind. bind finds the
 * TextView by R.id.text and returns a binding typed with the SectionHeader root, or throws
 * NullPointerException naming R.id.text.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.SectionHeader;

import androidx.viewbinding.ViewBindings;

public final class LayoutListSectionHeaderBinding {
  @NonNull
  private final SectionHeader rootView;

  @NonNull
  public final TextView text;

  private LayoutListSectionHeaderBinding(@NonNull SectionHeader rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  /**
   * Returns the root as a SectionHeader, so its own methods are reachable without a cast.
   */
  @NonNull
  public SectionHeader getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static LayoutListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_list_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a SectionHeader, for instance when bind is
      // handed the root of a different layout.
      return new LayoutListSectionHeaderBinding((SectionHeader) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
