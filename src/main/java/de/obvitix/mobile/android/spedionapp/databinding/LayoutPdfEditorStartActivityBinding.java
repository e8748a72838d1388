/*
 * Binds the PDF editor start layout: a LinearLayout root holding two buttons and a nested
 * LinearLayout container, all found by id in bind, which both inflate overloads call. A missing
 * view stops bind with a NullPointerException that names the first absent id, checked in the order
 * discard button, text message button, container.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutPdfEditorStartActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDiscard;

  @NonNull
  public final Button buttonTextMessage;

  @NonNull
  public final LinearLayout containerPdfChanged;

  private LayoutPdfEditorStartActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDiscard, @NonNull Button buttonTextMessage,
      @NonNull LinearLayout containerPdfChanged) {
    this.rootView = rootView;
    this.buttonDiscard = buttonDiscard;
    this.buttonTextMessage = buttonTextMessage;
    this.containerPdfChanged = containerPdfChanged;
  }

  /**
   * Returns the same LinearLayout that bind received and cast, so it is the view a caller attaches
   * to the screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfEditorStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfEditorStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the branch below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pdf_editor_start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfEditorStartActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the failure message names the view that broke the chain.
      // If buttonTextMessage is missing, buttonDiscard is found, id stays at buttonTextMessage,
      // and container_pdf_changed is never looked up.
      id = R.id.buttonDiscard;
      Button buttonDiscard = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscard == null) {
        break missingId;
      }

      id = R.id.buttonTextMessage;
      Button buttonTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextMessage == null) {
        break missingId;
      }

      id = R.id.container_pdf_changed;
      LinearLayout containerPdfChanged = ViewBindings.findChildViewById(rootView, id);
      if (containerPdfChanged == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. The cast runs only once all three children have been
      // found, so a wrong root type shows up as a ClassCastException, not as a missing-view error.
      return new LayoutPdfEditorStartActivityBinding((LinearLayout) rootView, buttonDiscard,
          buttonTextMessage, containerPdfChanged);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
