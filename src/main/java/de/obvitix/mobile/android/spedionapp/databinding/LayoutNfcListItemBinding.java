/*
 * Wraps layout_nfc_list_item, exposing its three text views as typed fields over a LinearLayout
 * root. inflate creates the view tree and passes it to bind, which looks up each child by id in
 * turn. bind throws naming the first child it cannot find; otherwise it builds the instance, whose
 * fields are then all non-null.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutNfcListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewAdditionalData;

  @NonNull
  public final TextView textViewAdditionalDataValue;

  @NonNull
  public final TextView textViewValue;

  private LayoutNfcListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAdditionalData, @NonNull TextView textViewAdditionalDataValue,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.textViewAdditionalData = textViewAdditionalData;
    this.textViewAdditionalDataValue = textViewAdditionalDataValue;
    this.textViewValue = textViewValue;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNfcListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root
    // element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNfcListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    // Attaching by hand here means bind always receives the inflated root; inflating with
    // attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_nfc_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNfcListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.textViewAdditionalData;
      TextView textViewAdditionalData = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdditionalData == null) {
        break missingId;
      }

      id = R.id.textViewAdditionalDataValue;
      TextView textViewAdditionalDataValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdditionalDataValue == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      return new LayoutNfcListItemBinding((LinearLayout) rootView, textViewAdditionalData,
          textViewAdditionalDataValue, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
