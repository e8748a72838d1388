/*
 * Binds the help screen: a LinearLayout root with a warning text view, a progress bar, an
 * appcompat Toolbar and a RelativeLayout container. inflate produces the root and passes it to
 * bind. bind finds each of the four children by id and only then calls the private constructor.
 * When a child is absent, bind stops at the first one in its order and throws a
 * NullPointerException carrying that id's resource name.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutHelpActivityBinding {
  private final LinearLayout rootView;

  public final TextView drivingWarning;

  public final ProgressBar progressbar;

  /**
   * Typed as the appcompat Toolbar, so the view under this id must be that class; a platform
   * android.widget.Toolbar there fails the cast in bind.
   */
  public final Toolbar toolbar;

  public final RelativeLayout webviewContainer;

  private LayoutHelpActivityBinding(LinearLayout rootView,
      TextView drivingWarning, ProgressBar progressbar, Toolbar toolbar,
      RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.drivingWarning = drivingWarning;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.webviewContainer = webviewContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutHelpActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutHelpActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_help_activity, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutHelpActivityBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.driving_warning;
      TextView drivingWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drivingWarning == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Each cast is checked only at runtime. A view of another class under this id throws a
      // ClassCastException rather than the missing-view NullPointerException.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview_container;
      RelativeLayout webviewContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new LayoutHelpActivityBinding((LinearLayout) rootView, drivingWarning, progressbar,
          toolbar, webviewContainer);
    }
    // id is whichever of the four lookups broke out of the block, so the message names exactly one
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
