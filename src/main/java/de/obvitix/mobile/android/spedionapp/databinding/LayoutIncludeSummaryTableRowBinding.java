/*
 * Binds a table-row layout whose TableRow root contains a check box and two text views. bind looks
 * up checkBox1, textView1 and textView2 under the root. It stops at the first absent one and
 * throws a NullPointerException with its resource name; tableRow1 is simply the root. inflate
 * creates the row from the layout resource and delegates to bind, optionally adding it to a
 * parent.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_summary_table_row}.
 */
public final class LayoutIncludeSummaryTableRowBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final CheckBox checkBox1;

  /**
   * Same object as the root returned by getRoot, taken by cast rather than by lookup.
   */
  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private LayoutIncludeSummaryTableRowBinding(@NonNull TableRow rootView,
      @NonNull CheckBox checkBox1, @NonNull TableRow tableRow1, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.tableRow1 = tableRow1;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeSummaryTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeSummaryTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_include_summary_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeSummaryTableRowBinding bind(@NonNull View rootView) {
    // Only the id of the most recent lookup is kept, so the error reports one missing view even if
    // several are absent.
    int id;
    missingId: {
      id = R.id.checkBox1;
      CheckBox checkBox1 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      // No id is searched here, so id still holds checkBox1's id until the next assignment
      // replaces it for the textView1 lookup.
      TableRow tableRow1 = (TableRow) rootView;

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

      return new LayoutIncludeSummaryTableRowBinding((TableRow) rootView, checkBox1, tableRow1,
          textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
