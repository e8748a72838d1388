/*
 * Binds the layout_multiple_choice_dialog layout and holds its root LinearLayout, a description
 * text view, an inner LinearLayout and two buttons. inflate produces the view detached and passes
 * it to bind. bind requires all four descendants and otherwise throws, naming the first one
 * missing in lookup order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutMultipleChoiceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMultiplechoiceDialogBack;

  @NonNull
  public final Button btnMultiplechoiceDialogOk;

  /**
   * Inner LinearLayout found by ll_multiplechoice_content; as a ViewGroup it can take further
   * child views at run time.
   */
  @NonNull
  public final LinearLayout llMultiplechoiceContent;

  @NonNull
  public final TextView tvMultiplechoiceDialogDesc;

  private LayoutMultipleChoiceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMultiplechoiceDialogBack, @NonNull Button btnMultiplechoiceDialogOk,
      @NonNull LinearLayout llMultiplechoiceContent, @NonNull TextView tvMultiplechoiceDialogDesc) {
    this.rootView = rootView;
    this.btnMultiplechoiceDialogBack = btnMultiplechoiceDialogBack;
    this.btnMultiplechoiceDialogOk = btnMultiplechoiceDialogOk;
    this.llMultiplechoiceContent = llMultiplechoiceContent;
    this.tvMultiplechoiceDialogDesc = tvMultiplechoiceDialogDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultipleChoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given layout params from a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultipleChoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only read for layout params here; whether the root joins it depends on
    // attachToParent, and the joining is done by addView.
    View root = inflater.inflate(R.layout.layout_multiple_choice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultipleChoiceDialogBinding bind(@NonNull View rootView) {
    int id;
    // Example: with both buttons present but ll_multiplechoice_content absent, the break happens
    // at the third lookup. tv_multiplechoice_dialog_desc is not checked, and the exception names
    // ll_multiplechoice_content.
    missingId: {
      id = R.id.btn_multiplechoice_dialog_back;
      Button btnMultiplechoiceDialogBack = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiplechoiceDialogBack == null) {
        break missingId;
      }

      id = R.id.btn_multiplechoice_dialog_ok;
      Button btnMultiplechoiceDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiplechoiceDialogOk == null) {
        break missingId;
      }

      id = R.id.ll_multiplechoice_content;
      LinearLayout llMultiplechoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (llMultiplechoiceContent == null) {
        break missingId;
      }

      id = R.id.tv_multiplechoice_dialog_desc;
      TextView tvMultiplechoiceDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiplechoiceDialogDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new LayoutMultipleChoiceDialogBinding((LinearLayout) rootView,
          btnMultiplechoiceDialogBack, btnMultiplechoiceDialogOk, llMultiplechoiceContent,
          tvMultiplechoiceDialogDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
