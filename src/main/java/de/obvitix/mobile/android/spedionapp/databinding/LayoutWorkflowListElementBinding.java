/*
 * Binds the layout_workflow_list_element layout, whose root is itself a WorkflowListElement
 * holding a checkbox image and a label text. bind looks up the two children, then exposes the root
 * twice: through getRoot() and through the public workflowElement field. Both inflate overloads
 * lead into bind, so the same checks apply however the tree was made.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.WorkflowListElement;

public final class LayoutWorkflowListElementBinding implements ViewBinding {
  @NonNull
  private final WorkflowListElement rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView label;

  /**
   * Same object as rootView. It is taken from the root, not looked up, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final WorkflowListElement workflowElement;

  private LayoutWorkflowListElementBinding(@NonNull WorkflowListElement rootView,
      @NonNull ImageView checkbox, @NonNull TextView label,
      @NonNull WorkflowListElement workflowElement) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.label = label;
    this.workflowElement = workflowElement;
  }

  @Override
  @NonNull
  public WorkflowListElement getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkflowListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkflowListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_workflow_list_element, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkflowListElementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If checkbox and label are both absent, the error names checkbox, because it is checked
      // first.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The element is the root itself, so there is nothing to look up. A root of another class
      // throws ClassCastException here, after both children were already found.
      WorkflowListElement workflowElement = (WorkflowListElement) rootView;

      return new LayoutWorkflowListElementBinding((WorkflowListElement) rootView, checkbox, label,
          workflowElement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
