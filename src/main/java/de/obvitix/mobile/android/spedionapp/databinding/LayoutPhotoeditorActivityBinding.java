/*
 * Binds the photo editor screen: a RelativeLayout root, a nested binding for the included action
 * bar, five tool image buttons, custom horizontal and vertical scroll views, an info text with its
 * container, and the PhotoEditorView canvas. bind looks up each required child in turn and throws
 * a NullPointerException naming the first missing id. editortoolbar and scrollview are looked up
 * without that check, so they may be null. The root is stored twice, privately for getRoot and in
 * the public rootView field, and both give the same object.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorHorizontalScrollView;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorScrollView;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public final class LayoutPhotoeditorActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as the public rootView field, because bind
   * passes the one cast root to both.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * This is a nested binding rather than a View, so the included bar's own views are reached
   * through this object's fields.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding actionBar;

  @NonNull
  public final ImageButton btnBrush;

  @NonNull
  public final ImageButton btnColor;

  @NonNull
  public final ImageButton btnEraser;

  @NonNull
  public final ImageButton btnMarker;

  @NonNull
  public final ImageButton btnText;

  /**
   * Null when the inflated layout lacks this view, so check it before use.
   */
  @Nullable
  public final ConstraintLayout editortoolbar;

  @NonNull
  public final PhotoEditorHorizontalScrollView horizontalScrollView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout infoTextContainer;

  @NonNull
  public final PhotoEditorView photoEditorView;

  @NonNull
  public final RelativeLayout rootView;

  /**
   * scrollView and scrollview are separate ids and fields. The first is a required
   * PhotoEditorScrollView; the second is an optional plain ScrollView that may be null.
   */
  @NonNull
  public final PhotoEditorScrollView scrollView;

  @Nullable
  public final ScrollView scrollview;

  private LayoutPhotoeditorActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull LayoutIncludeObvitixActionbarBinding actionBar, @NonNull ImageButton btnBrush,
      @NonNull ImageButton btnColor, @NonNull ImageButton btnEraser, @NonNull ImageButton btnMarker,
      @NonNull ImageButton btnText, @Nullable ConstraintLayout editortoolbar,
      @NonNull PhotoEditorHorizontalScrollView horizontalScrollView, @NonNull TextView infoText,
      @NonNull LinearLayout infoTextContainer, @NonNull PhotoEditorView photoEditorView,
      @NonNull RelativeLayout rootView, @NonNull PhotoEditorScrollView scrollView,
      @Nullable ScrollView scrollview) {
    this.rootView_ = rootView_;
    this.actionBar = actionBar;
    this.btnBrush = btnBrush;
    this.btnColor = btnColor;
    this.btnEraser = btnEraser;
    this.btnMarker = btnMarker;
    this.btnText = btnText;
    this.editortoolbar = editortoolbar;
    this.horizontalScrollView = horizontalScrollView;
    this.infoText = infoText;
    this.infoTextContainer = infoTextContainer;
    this.photoEditorView = photoEditorView;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutPhotoeditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoeditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photoeditor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoeditorActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionBar;
      // The included layout is first found as a plain View and then passed to the action bar
      // binding's bind, which builds the nested binding from that subtree.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      LayoutIncludeObvitixActionbarBinding binding_actionBar = LayoutIncludeObvitixActionbarBinding.bind(actionBar);

      id = R.id.btn_brush;
      ImageButton btnBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btn_color;
      ImageButton btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_eraser;
      ImageButton btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_marker;
      ImageButton btnMarker = ViewBindings.findChildViewById(rootView, id);
      if (btnMarker == null) {
        break missingId;
      }

      id = R.id.btn_text;
      ImageButton btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants.
      ConstraintLayout editortoolbar = ViewBindings.findChildViewById(rootView, R.id.editortoolbar);

      // The optional lookup above neither assigns id nor breaks, so a missing editortoolbar
      // changes nothing here, and id moves on to horizontalScrollView.
      id = R.id.horizontalScrollView;
      PhotoEditorHorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoTextContainer;
      LinearLayout infoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoTextContainer == null) {
        break missingId;
      }

      id = R.id.photoEditorView;
      PhotoEditorView photoEditorView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditorView == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because findChildViewById searches only
      // below rootView. A root that is not a RelativeLayout throws a ClassCastException here,
      // before scrollView is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.scrollView;
      PhotoEditorScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants.
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, R.id.scrollview);

      // rootView is cast a second time for the private field, and rootView_ fills the public
      // rootView field, so both hold the same RelativeLayout.
      return new LayoutPhotoeditorActivityBinding((RelativeLayout) rootView, binding_actionBar,
          btnBrush, btnColor, btnEraser, btnMarker, btnText, editortoolbar, horizontalScrollView,
          infoText, infoTextContainer, photoEditorView, rootView_, scrollView, scrollview);
    }
    // Reached only through a break, with id on the first required view not found. For example, if
    // brush and color exist but eraser does not, id is btn_eraser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
