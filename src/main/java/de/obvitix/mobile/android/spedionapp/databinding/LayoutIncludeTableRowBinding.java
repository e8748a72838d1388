/*
 * Binds a row layout with a LinearLayout root, a check box and four text views. bind casts the
 * root first, then looks up checkBox1 and textView1 through textView4 in that order. The first id
 * not found under the root ends the lookup with a NullPointerException naming that resource. Both
 * inflate overloads only create the view tree and pass it to bind.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_table_row}.
 */
public final class LayoutIncludeTableRowBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of the root LinearLayout, not a separate child.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private LayoutIncludeTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull CheckBox checkBox1, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.checkBox1 = checkBox1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; with attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.layout_include_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTableRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the shared error path after the block reports the missing
    // view. For example, it reports textView4 if the first four children were found.
    missingId: {
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.checkBox1;
      CheckBox checkBox1 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Constructed only after all five lookups succeed. The root is cast again for the private
      // field, giving the same object as LinearLayout1.
      return new LayoutIncludeTableRowBinding((LinearLayout) rootView, LinearLayout1, checkBox1,
          textView1, textView2, textView3, textView4);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
