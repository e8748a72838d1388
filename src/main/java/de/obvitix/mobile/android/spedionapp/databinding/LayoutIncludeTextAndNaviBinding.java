/*
 * Binds the text-with-navigation layout, whose root is the custom TextViewWithNavi, exposing an
 * image button and a text label found under it. bind checks ibtn_tour_place_start_navi before
 * lbl_text and throws a NullPointerException naming the first one missing. inflate creates the
 * view tree from the layout resource, optionally adds it to the parent, and delegates to bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithNavi;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_text_and_navi}.
 */
public final class LayoutIncludeTextAndNaviBinding {
  @NonNull
  private final TextViewWithNavi rootView;

  @NonNull
  public final AppCompatImageButton ibtnTourPlaceStartNavi;

  @NonNull
  public final TextView lblText;

  private LayoutIncludeTextAndNaviBinding(@NonNull TextViewWithNavi rootView,
      @NonNull AppCompatImageButton ibtnTourPlaceStartNavi, @NonNull TextView lblText) {
    this.rootView = rootView;
    this.ibtnTourPlaceStartNavi = ibtnTourPlaceStartNavi;
    this.lblText = lblText;
  }

  @NonNull
  public TextViewWithNavi getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTextAndNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTextAndNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_text_and_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTextAndNaviBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The found view is cast to AppCompatImageButton, so a view of another class under this id
      // gives a ClassCastException instead of the missing-id error.
      id = R.id.ibtn_tour_place_start_navi;
      AppCompatImageButton ibtnTourPlaceStartNavi = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibtnTourPlaceStartNavi == null) {
        break missingId;
      }

      id = R.id.lbl_text;
      // Checked only after the button was found, so if both are absent the message names the
      // button's id.
      TextView lblText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a TextViewWithNavi; the binding
      // holds that root plus the two children.
      return new LayoutIncludeTextAndNaviBinding((TextViewWithNavi) rootView,
          ibtnTourPlaceStartNavi, lblText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
