/*
 * Binds the permission-request layout to typed final fields: a LinearLayout root holding one
 * button, a logo image, a disclosure container and three description texts. Callers either call
 * inflate, which inflates the layout and hands its root to bind, or call bind on a view tree they
 * already hold. bind looks up the six child ids in a fixed order and builds the object only when
 * all of them are found. So every public field is non-null once an instance exists, and getRoot
 * returns the view to place on screen.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutActivityRequestPermissionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button7;

  @NonNull
  public final ImageView ivMainLoginLogo;

  @NonNull
  public final LinearLayout playstoreDisclosures;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDescriptionLocation;

  @NonNull
  public final TextView textViewDescriptionPhoneInfo;

  /**
   * Private, so instances come only from bind, after each reference has been checked against null.
   */
  private LayoutActivityRequestPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull Button button7, @NonNull ImageView ivMainLoginLogo,
      @NonNull LinearLayout playstoreDisclosures, @NonNull TextView textViewDescription,
      @NonNull TextView textViewDescriptionLocation,
      @NonNull TextView textViewDescriptionPhoneInfo) {
    this.rootView = rootView;
    this.button7 = button7;
    this.ivMainLoginLogo = ivMainLoginLogo;
    this.playstoreDisclosures = playstoreDisclosures;
    this.textViewDescription = textViewDescription;
    this.textViewDescriptionLocation = textViewDescriptionLocation;
    this.textViewDescriptionPhoneInfo = textViewDescriptionPhoneInfo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // still returning the inflated root instead of the parent, which is what bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.layout_activity_request_permission, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityRequestPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view, and
    // later lookups are not tried. Example: if button7 is found but iv_main_login_logo is not, id
    // still holds R.id.iv_main_login_logo when control leaves the block.
    missingId: {
      id = R.id.button7;
      // A view that has this id but another type fails the cast with a ClassCastException rather
      // than the missing-view error below.
      Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.iv_main_login_logo;
      ImageView ivMainLoginLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMainLoginLogo == null) {
        break missingId;
      }

      id = R.id.playstore_disclosures;
      LinearLayout playstoreDisclosures = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playstoreDisclosures == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionLocation;
      TextView textViewDescriptionLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionLocation == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionPhoneInfo;
      TextView textViewDescriptionPhoneInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionPhoneInfo == null) {
        break missingId;
      }

      return new LayoutActivityRequestPermissionBinding((LinearLayout) rootView, button7,
          ivMainLoginLogo, playstoreDisclosures, textViewDescription, textViewDescriptionLocation,
          textViewDescriptionPhoneInfo);
    }
    // getResourceName returns the package:type/entry form, so the example above ends as "Missing
    // required view with ID: <package>:id/iv_main_login_logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
