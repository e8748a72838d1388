/*
 * Wraps the signature screen layout. It holds a LinearLayout root that also serves as the
 * container field, two included button bars, an inner layout, a scroll view with content and title
 * text views, and one optional content layout. bind looks each child up by id in a fixed order.
 * For the two includes, it finds the include's root view and passes it to
 * LayoutIncludeSignatureButtonsBinding.bind, so each nested binding exists before the later
 * lookups run. Any absent required child ends binding with a NullPointerException naming its
 * resource id; the optional layout is the only child allowed to be null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGetSignatureBinding {
  private final LinearLayout rootView;

  /**
   * buttonsBottom and buttonsTop are two separate bindings of the same included layout type, each
   * built from a different include root found by its own id.
   */
  public final LayoutIncludeSignatureButtonsBinding buttonsBottom;

  public final LayoutIncludeSignatureButtonsBinding buttonsTop;

  public final LinearLayout getSignatureLayoutContainer;

  public final LinearLayout getSignatureLinearlayout;

  /**
   * Can be null after bind, because its lookup is not checked; callers must test it before use.
   */
  public final LinearLayout llSignatureConfirmContentInSignature;

  public final ScrollView svSignatureConfirmContentInSignature;

  public final TextView tvSignatureConfirmContentInSignature;

  public final TextView tvSignatureConfirmTitleInSignature;

  private LayoutGetSignatureBinding(LinearLayout rootView,
      LayoutIncludeSignatureButtonsBinding buttonsBottom,
      LayoutIncludeSignatureButtonsBinding buttonsTop,
      LinearLayout getSignatureLayoutContainer,
      LinearLayout getSignatureLinearlayout,
      LinearLayout llSignatureConfirmContentInSignature,
      ScrollView svSignatureConfirmContentInSignature,
      TextView tvSignatureConfirmContentInSignature,
      TextView tvSignatureConfirmTitleInSignature) {
    this.rootView = rootView;
    this.buttonsBottom = buttonsBottom;
    this.buttonsTop = buttonsTop;
    this.getSignatureLayoutContainer = getSignatureLayoutContainer;
    this.getSignatureLinearlayout = getSignatureLinearlayout;
    this.llSignatureConfirmContentInSignature = llSignatureConfirmContentInSignature;
    this.svSignatureConfirmContentInSignature = svSignatureConfirmContentInSignature;
    this.tvSignatureConfirmContentInSignature = tvSignatureConfirmContentInSignature;
    this.tvSignatureConfirmTitleInSignature = tvSignatureConfirmTitleInSignature;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutGetSignatureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutGetSignatureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_get_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutGetSignatureBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.buttons_bottom;
      // The include's root is fetched as a plain View and is typed only by the nested bind below.
      View buttonsBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBottom == null) {
        break missingId;
      }
      // Runs before the next lookup. Any exception from the nested bind propagates straight out of
      // this method, so no outer missing-view message is built in that case.
      LayoutIncludeSignatureButtonsBinding binding_buttonsBottom = LayoutIncludeSignatureButtonsBinding.bind(buttonsBottom);

      id = R.id.buttons_top;
      View buttonsTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonsTop == null) {
        break missingId;
      }
      LayoutIncludeSignatureButtonsBinding binding_buttonsTop = LayoutIncludeSignatureButtonsBinding.bind(buttonsTop);

      // This is the root itself, so it needs no lookup and cannot be missing.
      LinearLayout getSignatureLayoutContainer = (LinearLayout) rootView;

      id = R.id.get_signature_linearlayout;
      LinearLayout getSignatureLinearlayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getSignatureLinearlayout == null) {
        break missingId;
      }

      // Optional view, may be null
      LinearLayout llSignatureConfirmContentInSignature = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.ll_signature_confirm_content_in_signature);

      // The optional lookup just before this one never assigns id, which is left at
      // get_signature_linearlayout. Reassigning id here keeps the error message accurate if the
      // scroll view is absent.
      id = R.id.sv_signature_confirm_content_in_signature;
      ScrollView svSignatureConfirmContentInSignature = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svSignatureConfirmContentInSignature == null) {
        break missingId;
      }

      id = R.id.tv_signature_confirm_content_in_signature;
      TextView tvSignatureConfirmContentInSignature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureConfirmContentInSignature == null) {
        break missingId;
      }

      id = R.id.tv_signature_confirm_title_in_signature;
      TextView tvSignatureConfirmTitleInSignature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureConfirmTitleInSignature == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time, so getSignatureLayoutContainer and
      // getRoot() return the same object.
      return new LayoutGetSignatureBinding((LinearLayout) rootView, binding_buttonsBottom,
          binding_buttonsTop, getSignatureLayoutContainer, getSignatureLinearlayout,
          llSignatureConfirmContentInSignature, svSignatureConfirmContentInSignature,
          tvSignatureConfirmContentInSignature, tvSignatureConfirmTitleInSignature);
    }
    // For example, if only tv_signature_confirm_title_in_signature is absent, every earlier lookup
    // and both nested binds succeed, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
