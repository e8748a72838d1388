/*
 * Holds typed references to the views of the layout_tour_title_map_head layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the inflate overloads, both of
 * which end in bind, or pass an already inflated view straight to bind. bind looks up the map
 * button, the list header text and the HeaderView by id. It fails with a NullPointerException
 * naming the first id it cannot find, so an instance built through bind has every field set.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTourTitleMapHeadBinding {
  private final LinearLayout rootView;

  public final AppCompatImageButton buttonMap;

  public final TextView listHeaderTitle;

  public final HeaderView title;

  private LayoutTourTitleMapHeadBinding(LinearLayout rootView,
      AppCompatImageButton buttonMap, TextView listHeaderTitle,
      HeaderView title) {
    this.rootView = rootView;
    this.buttonMap = buttonMap;
    this.listHeaderTitle = listHeaderTitle;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTourTitleMapHeadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view itself when asked; attachToParent true with a null parent throws at addView.
   */
  public static LayoutTourTitleMapHeadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tour_title_map_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTourTitleMapHeadBinding bind(View rootView) {
    int id;
    // id keeps the last id tried, so breaking out of this block leaves it naming the missing view;
    // for example, if button_map is found but list_header_title is not, the message names
    // list_header_title and the title lookup never runs.
    missingId: {
      id = R.id.button_map;
      AppCompatImageButton buttonMap = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonMap == null) {
        break missingId;
      }

      id = R.id.list_header_title;
      TextView listHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      id = R.id.title;
      HeaderView title = (HeaderView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutTourTitleMapHeadBinding((LinearLayout) rootView, buttonMap,
          listHeaderTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public View getRootView() {
    return getRoot();
  }
}
