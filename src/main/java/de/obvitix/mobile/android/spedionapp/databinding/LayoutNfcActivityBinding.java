/*
 * Wraps layout_nfc_activity so callers reach its three buttons, its recycler view and two text
 * views as typed fields instead of looking each one up by id. Both inflate overloads end in bind,
 * and bind is the only place an instance is built. It checks every required child in a fixed order
 * and throws on the first one that cannot be found.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNfcActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final RecyclerView nfcRecyclerView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitleIds;

  /**
   * Private, so every instance has come through bind with all six views found non-null.
   */
  private LayoutNfcActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnDone, @NonNull Button btnReset, @NonNull RecyclerView nfcRecyclerView,
      @NonNull TextView tvText, @NonNull TextView tvTitleIds) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnReset = btnReset;
    this.nfcRecyclerView = nfcRecyclerView;
    this.tvText = tvText;
    this.tvTitleIds = tvTitleIds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNfcActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNfcActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nfc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNfcActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, and only a full run reaches the return. Lookups go in field order, so if btn_back and
    // btn_done are both absent, only btn_back is named.
    missingId: {
      id = R.id.btn_back;
      // The result is cast to Button on assignment. A child with this id but another view class
      // therefore throws ClassCastException instead of the missing-view exception.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.nfc_recycler_view;
      RecyclerView nfcRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (nfcRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title_ids;
      TextView tvTitleIds = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIds == null) {
        break missingId;
      }

      return new LayoutNfcActivityBinding((LinearLayout) rootView, btnBack, btnDone, btnReset,
          nfcRecyclerView, tvText, tvTitleIds);
    }
    // getResourceName returns the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
