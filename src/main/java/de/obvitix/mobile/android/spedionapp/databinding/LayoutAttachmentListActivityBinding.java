/*
 * Builds or wraps the attachment list screen: a LinearLayout with back and forward buttons, their
 * container, a ListView and two summary text views. inflate creates the tree and calls bind. bind
 * resolves six required children in order and returns a holder whose public fields give direct
 * access to them, or throws naming the first id not found.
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

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAttachmentListActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button buttonForward;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView tvCountComplete;

  @NonNull
  public final TextView tvSizeComplete;

  /**
   * Called only from bind with views that were all found, so every field is non-null.
   */
  private LayoutAttachmentListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBack, @NonNull LinearLayout buttonContainer,
      @NonNull Button buttonForward, @NonNull ListView list, @NonNull TextView tvCountComplete,
      @NonNull TextView tvSizeComplete) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonContainer = buttonContainer;
    this.buttonForward = buttonForward;
    this.list = list;
    this.tvCountComplete = tvCountComplete;
    this.tvSizeComplete = tvSizeComplete;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. It is added to parent only when attachToParent
    // is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_attachment_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentListActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the error,
    // with id holding the lookup that failed.
    missingId: {
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_forward;
      Button buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R. If it is missing,
      // getResourceName reports it as android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_count_complete;
      TextView tvCountComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvCountComplete == null) {
        break missingId;
      }

      id = R.id.tv_size_complete;
      TextView tvSizeComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeComplete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed.
      return new LayoutAttachmentListActivityBinding((LinearLayout) rootView, buttonBack,
          buttonContainer, buttonForward, list, tvCountComplete, tvSizeComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
