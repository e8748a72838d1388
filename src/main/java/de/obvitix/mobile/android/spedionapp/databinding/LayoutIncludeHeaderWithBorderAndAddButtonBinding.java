/*
 * Binds the header-with-add-button layout, whose root is a HeaderViewWithAddButton holding an add
 * ImageButton and a title TextView. inflate builds the hierarchy and delegates to bind. bind finds
 * the two children by ID in order and throws a NullPointerException naming the first one that is
 * absent. Callers then wire the add button and set the title through the public fields.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderViewWithAddButton;

import androidx.viewbinding.ViewBindings;

public final class LayoutIncludeHeaderWithBorderAndAddButtonBinding {
  @NonNull
  private final HeaderViewWithAddButton rootView;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final TextView listHeaderTitle;

  private LayoutIncludeHeaderWithBorderAndAddButtonBinding(
      @NonNull HeaderViewWithAddButton rootView, @NonNull ImageButton buttonAdd,
      @NonNull TextView listHeaderTitle) {
    // Only the constructor assigns the fields, and only bind calls it after checking every child,
    // so a binding never has a null view.
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.listHeaderTitle = listHeaderTitle;
  }

  @NonNull
  public HeaderViewWithAddButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeHeaderWithBorderAndAddButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with a null parent and false, which gives a detached view
   * whose layout parameters come only from the layout itself.
   */
  @NonNull
  public static LayoutIncludeHeaderWithBorderAndAddButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_header_with_border_and_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeHeaderWithBorderAndAddButtonBinding bind(@NonNull View rootView) {
    // If the button_add lookup fails, id still equals R.id.button_add when the block is left, and
    // that resource is the one reported.
    int id;
    missingId: {
      id = R.id.button_add;
      ImageButton buttonAdd = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.list_header_title;
      TextView listHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      // The cast to HeaderViewWithAddButton throws ClassCastException if the bound view has
      // another type, for example when bind is handed a view from a different layout.
      return new LayoutIncludeHeaderWithBorderAndAddButtonBinding((HeaderViewWithAddButton) rootView,
          buttonAdd, listHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
