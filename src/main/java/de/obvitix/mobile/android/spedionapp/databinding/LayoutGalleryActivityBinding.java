/*
 * Holds typed references to the views of the gallery screen layout: a LinearLayout root, a button,
 * a RecyclerView and a text view. Both inflate methods end in bind. bind looks up each child by id
 * and then either builds the holder through the private constructor or throws. So every instance
 * that exists has all three view fields non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGalleryActivityBinding {
  /**
   * The inflated root. bind casts it to LinearLayout after all lookups pass, so a root of any
   * other type fails with a ClassCastException at that point.
   */
  private final LinearLayout rootView;

  public final Button buttonUseFoto;

  public final RecyclerView galleryListView;

  public final TextView textViewNumberOfFotos;

  private LayoutGalleryActivityBinding(LinearLayout rootView,
      Button buttonUseFoto, RecyclerView galleryListView,
      TextView textViewNumberOfFotos) {
    this.rootView = rootView;
    this.buttonUseFoto = buttonUseFoto;
    this.galleryListView = galleryListView;
    this.textViewNumberOfFotos = textViewNumberOfFotos;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutGalleryActivityBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no parent is used to create layout
    // parameters for the root.
    return inflate(inflater, null, false);
  }

  public static LayoutGalleryActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching; the parent still supplies layout parameters,
    // and the addView below does the attaching. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutGalleryActivityBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and the first missing id ends the search. If both
      // galleryListView and textViewNumberOfFotos are absent, only galleryListView is reported.
      id = R.id.button_use_foto;
      Button buttonUseFoto = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonUseFoto == null) {
        break missingId;
      }

      id = R.id.galleryListView;
      RecyclerView galleryListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryListView == null) {
        break missingId;
      }

      id = R.id.textViewNumberOfFotos;
      TextView textViewNumberOfFotos = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberOfFotos == null) {
        break missingId;
      }

      return new LayoutGalleryActivityBinding((LinearLayout) rootView, buttonUseFoto,
          galleryListView, textViewNumberOfFotos);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/galleryListView, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
