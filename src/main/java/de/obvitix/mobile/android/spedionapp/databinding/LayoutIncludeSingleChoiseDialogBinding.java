/*
 * Binds a dialog body whose LinearLayout root holds an EditText and a ListView. bind first treats
 * the root itself as LinearLayout1, then looks up editText1 and listView1 under it. If either is
 * missing, bind throws a NullPointerException naming its resource id. inflate builds the view and
 * hands it to bind, adding it to the parent only when asked.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_single_choise_dialog}.
 */
public final class LayoutIncludeSingleChoiseDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final ListView listView1;

  private LayoutIncludeSingleChoiseDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull EditText editText1,
      @NonNull ListView listView1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.editText1 = editText1;
    this.listView1 = listView1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeSingleChoiseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeSingleChoiseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_single_choise_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeSingleChoiseDialogBinding bind(@NonNull View rootView) {
    int id;
    // The root cast happens before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than the missing-id message.
    missingId: {
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.editText1;
      EditText editText1 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.listView1;
      // Reached only if editText1 exists; if both are missing, the message names editText1, the
      // first one checked.
      ListView listView1 = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      return new LayoutIncludeSingleChoiseDialogBinding((LinearLayout) rootView, LinearLayout1,
          editText1, listView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
