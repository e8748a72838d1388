/*
 * Binds the task header layout, whose root is a TaskHeaderView containing a marker view, a
 * due-date text and a name text. inflate inflates the layout and hands the root to bind. bind
 * looks up the children by id in field order and throws a NullPointerException naming the first
 * one missing. taskHeader and getRoot both return the root itself.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.task.TaskHeaderView;
import de.obvitix.mobile.android.spedionapp.util.ui.marker.MarkerView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTaskHeaderBinding {
  @NonNull
  private final TaskHeaderView rootView;

  @NonNull
  public final MarkerView marker;

  @NonNull
  public final TextView taskDueDate;

  /**
   * Refers to the same TaskHeaderView object as rootView and getRoot.
   */
  @NonNull
  public final TaskHeaderView taskHeader;

  @NonNull
  public final TextView taskName;

  private LayoutTaskHeaderBinding(@NonNull TaskHeaderView rootView, @NonNull MarkerView marker,
      @NonNull TextView taskDueDate, @NonNull TaskHeaderView taskHeader,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.marker = marker;
    this.taskDueDate = taskDueDate;
    this.taskHeader = taskHeader;
    this.taskName = taskName;
  }

  @NonNull
  public TaskHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only on request, so attachToParent true needs a
   * non-null parent; the returned root is always the TaskHeaderView.
   */
  @NonNull
  public static LayoutTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Order is marker, task_due_date, then task_name, and only the first missing one is reported.
    missingId: {
      id = R.id.marker;
      MarkerView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.task_due_date;
      TextView taskDueDate = ViewBindings.findChildViewById(rootView, id);
      if (taskDueDate == null) {
        break missingId;
      }

      // Taken by casting the root, since the child lookup does not match rootView itself. This
      // throws ClassCastException if the root is not a TaskHeaderView, and it runs before the
      // task_name lookup.
      TaskHeaderView taskHeader = (TaskHeaderView) rootView;

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      return new LayoutTaskHeaderBinding((TaskHeaderView) rootView, marker, taskDueDate,
          taskHeader, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
