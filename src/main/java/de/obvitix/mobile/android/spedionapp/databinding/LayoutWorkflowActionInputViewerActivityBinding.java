/*
 * Gives typed access to the layout_workflow_action_input_viewer_activity layout. Its root must be
 * a LinearLayout holding two buttons, a header text and a ListView. inflate creates the tree and
 * hands it to bind, which checks the four children in a fixed order and then stores them in one
 * immutable object. Each field is set once in the private constructor, so a binding stays tied to
 * the tree it was made from; a new tree needs a new bind call.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutWorkflowActionInputViewerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonleft;

  @NonNull
  public final Button buttonright;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ListView list;

  private LayoutWorkflowActionInputViewerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonleft, @NonNull Button buttonright, @NonNull TextView headerText,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.buttonleft = buttonleft;
    this.buttonright = buttonright;
    this.headerText = headerText;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkflowActionInputViewerActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkflowActionInputViewerActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false keeps the parent's layout params on the root,
    // while leaving it to this method whether to attach. The layout is therefore added to the
    // parent at most once.
    View root = inflater.inflate(R.layout.layout_workflow_action_input_viewer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkflowActionInputViewerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides the error: if both buttons are missing, buttonleft is the one named.
      id = R.id.buttonleft;
      Button buttonleft = ViewBindings.findChildViewById(rootView, id);
      if (buttonleft == null) {
        break missingId;
      }

      id = R.id.buttonright;
      Button buttonright = ViewBindings.findChildViewById(rootView, id);
      if (buttonright == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // This is the platform id android.R.id.list, not an app id, so a missing list is reported
      // under the android package's resource name rather than the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // all four children were found.
      return new LayoutWorkflowActionInputViewerActivityBinding((LinearLayout) rootView, buttonleft,
          buttonright, headerText, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
