/*
 * Binds the trailer_custom_marker layout: a RelativeLayout root with a linear container, a date
 * text, and four set point texts alongside four temperature texts, numbered 1 to 4. inflate builds
 * the view tree, and bind looks up all ten children, constructing the binding only once each one
 * is found. The numbered fields are separate references, and this class keeps no link between set
 * point n and temperature n. Each field is final and public, so a binding is a fixed set of
 * references into one tree.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class TrailerCustomMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout trailerCustomLinear;

  @NonNull
  public final TextView trailerDate;

  /**
   * Set point texts 1 to 4 match the ids trailerSetPoint1 to trailerSetPoint4 one to one. A layout
   * with fewer than four of them cannot be bound.
   */
  @NonNull
  public final TextView trailerSetPoint1;

  @NonNull
  public final TextView trailerSetPoint2;

  @NonNull
  public final TextView trailerSetPoint3;

  @NonNull
  public final TextView trailerSetPoint4;

  /**
   * Temperature texts 1 to 4 are each looked up by their own id, after all four set points.
   */
  @NonNull
  public final TextView trailerTemperature1;

  @NonNull
  public final TextView trailerTemperature2;

  @NonNull
  public final TextView trailerTemperature3;

  @NonNull
  public final TextView trailerTemperature4;

  private TrailerCustomMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout trailerCustomLinear, @NonNull TextView trailerDate,
      @NonNull TextView trailerSetPoint1, @NonNull TextView trailerSetPoint2,
      @NonNull TextView trailerSetPoint3, @NonNull TextView trailerSetPoint4,
      @NonNull TextView trailerTemperature1, @NonNull TextView trailerTemperature2,
      @NonNull TextView trailerTemperature3, @NonNull TextView trailerTemperature4) {
    this.rootView = rootView;
    this.trailerCustomLinear = trailerCustomLinear;
    this.trailerDate = trailerDate;
    this.trailerSetPoint1 = trailerSetPoint1;
    this.trailerSetPoint2 = trailerSetPoint2;
    this.trailerSetPoint3 = trailerSetPoint3;
    this.trailerSetPoint4 = trailerSetPoint4;
    this.trailerTemperature1 = trailerTemperature1;
    this.trailerTemperature2 = trailerTemperature2;
    this.trailerTemperature3 = trailerTemperature3;
    this.trailerTemperature4 = trailerTemperature4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailerCustomMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, parentless form: the RelativeLayout root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailerCustomMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. Attaching is left to addView below, so bind always
    // receives the marker root. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.trailer_custom_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailerCustomMarkerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Ten lookups: the container, the date, set points 1 to 4, then temperatures 1 to 4. For
      // example, with trailerSetPoint3 and trailerTemperature1 both missing, four lookups succeed,
      // the fifth breaks out, and only trailerSetPoint3 is named.
      id = R.id.trailer_custom_linear;
      LinearLayout trailerCustomLinear = ViewBindings.findChildViewById(rootView, id);
      if (trailerCustomLinear == null) {
        break missingId;
      }

      id = R.id.trailerDate;
      TextView trailerDate = ViewBindings.findChildViewById(rootView, id);
      if (trailerDate == null) {
        break missingId;
      }

      id = R.id.trailerSetPoint1;
      TextView trailerSetPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSetPoint1 == null) {
        break missingId;
      }

      id = R.id.trailerSetPoint2;
      TextView trailerSetPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSetPoint2 == null) {
        break missingId;
      }

      id = R.id.trailerSetPoint3;
      TextView trailerSetPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSetPoint3 == null) {
        break missingId;
      }

      id = R.id.trailerSetPoint4;
      TextView trailerSetPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (trailerSetPoint4 == null) {
        break missingId;
      }

      id = R.id.trailerTemperature1;
      TextView trailerTemperature1 = ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperature1 == null) {
        break missingId;
      }

      id = R.id.trailerTemperature2;
      TextView trailerTemperature2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperature2 == null) {
        break missingId;
      }

      id = R.id.trailerTemperature3;
      TextView trailerTemperature3 = ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperature3 == null) {
        break missingId;
      }

      id = R.id.trailerTemperature4;
      TextView trailerTemperature4 = ViewBindings.findChildViewById(rootView, id);
      if (trailerTemperature4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. It runs only after
      // all ten lookups succeeded.
      return new TrailerCustomMarkerBinding((RelativeLayout) rootView, trailerCustomLinear,
          trailerDate, trailerSetPoint1, trailerSetPoint2, trailerSetPoint3, trailerSetPoint4,
          trailerTemperature1, trailerTemperature2, trailerTemperature3, trailerTemperature4);
    }
    // Reached only through a break, so id is the first id that was not found. Any later missing
    // ids go unreported until this one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
