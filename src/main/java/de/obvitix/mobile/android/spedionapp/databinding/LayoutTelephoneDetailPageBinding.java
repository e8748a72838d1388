/*
 * Gives typed access to the QR code image and the three text views of the telephone detail page:
 * phone number, number name and QR code help. inflate inflates the layout and passes its root to
 * bind. bind finds the four children by id and throws a NullPointerException naming the first one
 * absent. The root must be a LinearLayout, which bind casts only after every lookup succeeds.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTelephoneDetailPageBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The image for the qr code
   */
  @NonNull
  public final ImageView imageQrCode;

  /**
   * The TextView for the phone number field
   */
  @NonNull
  public final TextView lblPhoneNumber;

  /**
   * The TextView for the phone number name field
   */
  @NonNull
  public final TextView lblPhoneNumberName;

  /**
   * The TextView for the qr code help text
   */
  @NonNull
  public final TextView lblPhoneNumberQrcodeHelp;

  private LayoutTelephoneDetailPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageQrCode, @NonNull TextView lblPhoneNumber,
      @NonNull TextView lblPhoneNumberName, @NonNull TextView lblPhoneNumberQrcodeHelp) {
    this.rootView = rootView;
    this.imageQrCode = imageQrCode;
    this.lblPhoneNumber = lblPhoneNumber;
    this.lblPhoneNumberName = lblPhoneNumberName;
    this.lblPhoneNumberQrcodeHelp = lblPhoneNumberQrcodeHelp;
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
  public static LayoutTelephoneDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached so the returned view is the layout root, then adds it to parent only
   * when attachToParent is true. parent must be non-null in that case, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutTelephoneDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_telephone_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTelephoneDetailPageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups run as image_qr_code, lbl_phone_number, lbl_phone_number_name,
    // lbl_phone_number_qrcode_help. For example, if both the name and help labels are missing,
    // only lbl_phone_number_name is reported, because the block exits at the first null and id
    // keeps that value.
    missingId: {
      id = R.id.image_qr_code;
      ImageView imageQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.lbl_phone_number;
      TextView lblPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblPhoneNumber == null) {
        break missingId;
      }

      id = R.id.lbl_phone_number_name;
      TextView lblPhoneNumberName = ViewBindings.findChildViewById(rootView, id);
      if (lblPhoneNumberName == null) {
        break missingId;
      }

      id = R.id.lbl_phone_number_qrcode_help;
      TextView lblPhoneNumberQrcodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (lblPhoneNumberQrcodeHelp == null) {
        break missingId;
      }

      // Reached only with all four views found; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new LayoutTelephoneDetailPageBinding((LinearLayout) rootView, imageQrCode,
          lblPhoneNumber, lblPhoneNumberName, lblPhoneNumberQrcodeHelp);
    }
    // getResourceName converts the failing numeric id into its full resource name, so the
    // exception message identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
