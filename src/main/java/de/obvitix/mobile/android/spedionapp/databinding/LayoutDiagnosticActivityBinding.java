/*
 * Binds the diagnostic layout's root LinearLayout to its send button and its RecyclerView. inflate
 * creates the tree from R.layout.layout_diagnostic_activity and calls bind, which checks the
 * button first and the list second.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDiagnosticActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendDiagnosticMsg;

  /**
   * The list is exposed as it is, and this class sets nothing on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private LayoutDiagnosticActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSendDiagnosticMsg, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSendDiagnosticMsg = btnSendDiagnosticMsg;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiagnosticActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static LayoutDiagnosticActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_diagnostic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children exist but the root is not a LinearLayout, the cast on return throws
   * ClassCastException instead.
   */
  @NonNull
  public static LayoutDiagnosticActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_send_diagnostic_msg;
      Button btnSendDiagnosticMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendDiagnosticMsg == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutDiagnosticActivityBinding((LinearLayout) rootView, btnSendDiagnosticMsg,
          recyclerView);
    }
    // This line is reached only through a break, so id holds the lookup that failed; for example,
    // it is recycler_view when the button was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
