/*
 * Holds typed references to the seven named child views of the signature confirmation layout, and
 * looks them all up once when the binding is built. Callers can call an inflate method, which
 * inflates the layout and passes its root to bind. They can also call bind directly on a root view
 * they already have. bind resolves the children in a fixed order and throws on the first one the
 * layout lacks, so a constructed binding never holds a null view. The root must be a LinearLayout,
 * because bind casts it to one only after every lookup has succeeded.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutSignatureConfirmationActivityBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignatureConfirmSignatureCancel;

  @NonNull
  public final Button btnSignatureConfirmSignatureOk;

  @NonNull
  public final EditText etSignatureConfirmSignatureName;

  @NonNull
  public final ScrollView svSignatureConfirmContent;

  @NonNull
  public final TextView tvSignatureConfirmContent;

  @NonNull
  public final TextView tvSignatureConfirmSignatureName;

  @NonNull
  public final TextView tvSignatureConfirmTitle;

  private LayoutSignatureConfirmationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSignatureConfirmSignatureCancel,
      @NonNull Button btnSignatureConfirmSignatureOk,
      @NonNull EditText etSignatureConfirmSignatureName,
      @NonNull ScrollView svSignatureConfirmContent, @NonNull TextView tvSignatureConfirmContent,
      @NonNull TextView tvSignatureConfirmSignatureName, @NonNull TextView tvSignatureConfirmTitle) {
    this.rootView = rootView;
    this.btnSignatureConfirmSignatureCancel = btnSignatureConfirmSignatureCancel;
    this.btnSignatureConfirmSignatureOk = btnSignatureConfirmSignatureOk;
    this.etSignatureConfirmSignatureName = etSignatureConfirmSignatureName;
    this.svSignatureConfirmContent = svSignatureConfirmContent;
    this.tvSignatureConfirmContent = tvSignatureConfirmContent;
    this.tvSignatureConfirmSignatureName = tvSignatureConfirmSignatureName;
    this.tvSignatureConfirmTitle = tvSignatureConfirmTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it to one.
   */
  @NonNull
  public static LayoutSignatureConfirmationActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached, so the returned view is the layout's own root, then adds it to
   * parent by hand when asked. parent must therefore be non-null whenever attachToParent is true,
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutSignatureConfirmationActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_signature_confirmation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignatureConfirmationActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing. For
    // example, if only the OK button is absent, the cancel lookup succeeds and id is left holding
    // the OK button's id. The block then breaks, and the message ends with a name of the form
    // package:id/btn_signature_confirm_signature_ok.
    missingId: {
      id = R.id.btn_signature_confirm_signature_cancel;
      Button btnSignatureConfirmSignatureCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureConfirmSignatureCancel == null) {
        break missingId;
      }

      id = R.id.btn_signature_confirm_signature_ok;
      Button btnSignatureConfirmSignatureOk = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureConfirmSignatureOk == null) {
        break missingId;
      }

      id = R.id.et_signature_confirm_signature_name;
      EditText etSignatureConfirmSignatureName = ViewBindings.findChildViewById(rootView, id);
      if (etSignatureConfirmSignatureName == null) {
        break missingId;
      }

      id = R.id.sv_signature_confirm_content;
      ScrollView svSignatureConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (svSignatureConfirmContent == null) {
        break missingId;
      }

      id = R.id.tv_signature_confirm_content;
      TextView tvSignatureConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureConfirmContent == null) {
        break missingId;
      }

      id = R.id.tv_signature_confirm_signature_name;
      TextView tvSignatureConfirmSignatureName = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureConfirmSignatureName == null) {
        break missingId;
      }

      id = R.id.tv_signature_confirm_title;
      TextView tvSignatureConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureConfirmTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new LayoutSignatureConfirmationActivityBinding((LinearLayout) rootView,
          btnSignatureConfirmSignatureCancel, btnSignatureConfirmSignatureOk,
          etSignatureConfirmSignatureName, svSignatureConfirmContent, tvSignatureConfirmContent,
          tvSignatureConfirmSignatureName, tvSignatureConfirmTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
