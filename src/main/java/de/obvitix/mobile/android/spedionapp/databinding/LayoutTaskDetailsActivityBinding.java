/*
 * Gives typed access to the delete and run buttons, the content container and the scroll view of
 * the task details layout. It also exposes root, the same LinearLayout that getRoot returns.
 * inflate inflates the layout and passes its root to bind. bind looks up each child by id in field
 * order and throws a NullPointerException naming the first one missing.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTaskDetailsActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bttDeleteTask;

  @NonNull
  public final Button bttRunTask;

  @NonNull
  public final LinearLayout content;

  /**
   * Refers to the same LinearLayout object as rootView, exposed under the name of the layout
   * root's own id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scrollView1;

  private LayoutTaskDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button bttDeleteTask, @NonNull Button bttRunTask, @NonNull LinearLayout content,
      @NonNull LinearLayout root, @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.bttDeleteTask = bttDeleteTask;
    this.bttRunTask = bttRunTask;
    this.content = content;
    this.root = root;
    this.scrollView1 = scrollView1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static LayoutTaskDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskDetailsActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.btt_delete_task;
      Button bttDeleteTask = ViewBindings.findChildViewById(rootView, id);
      if (bttDeleteTask == null) {
        break missingId;
      }

      id = R.id.btt_run_task;
      Button bttRunTask = ViewBindings.findChildViewById(rootView, id);
      if (bttRunTask == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the child lookup searches only views below
      // rootView. This cast runs before the scrollView1 lookup, so a non-LinearLayout root throws
      // ClassCastException even if scrollView1 is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      return new LayoutTaskDetailsActivityBinding((LinearLayout) rootView, bttDeleteTask,
          bttRunTask, content, root, scrollView1);
    }
    // id still holds the id of the lookup that returned null, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
