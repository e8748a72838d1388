/*
 * Binds the alarm display layout to typed final fields: a RelativeLayout root with two buttons, an
 * analog and a digital clock, a description text and an included action bar. inflate inflates the
 * layout and passes the root to bind, which finds each child by id and wraps the include in its
 * own binding. The root is exposed twice, through getRoot and through the RelativeLayout1 field,
 * and both return the same object.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAlarmShowActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button Button01;

  /**
   * Same instance as rootView; bind fills it from the root itself rather than through a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final AnalogClock analogClock1;

  @NonNull
  public final Button button2;

  @NonNull
  public final TextView desc;

  @NonNull
  public final DigitalClock digitalClock1;

  @NonNull
  public final LayoutIncludeObvitixActionbarBinding include1;

  /**
   * Private, so objects come only from bind after its null checks.
   */
  private LayoutAlarmShowActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button Button01, @NonNull RelativeLayout RelativeLayout1,
      @NonNull AnalogClock analogClock1, @NonNull Button button2, @NonNull TextView desc,
      @NonNull DigitalClock digitalClock1, @NonNull LayoutIncludeObvitixActionbarBinding include1) {
    this.rootView = rootView;
    this.Button01 = Button01;
    this.RelativeLayout1 = RelativeLayout1;
    this.analogClock1 = analogClock1;
    this.button2 = button2;
    this.desc = desc;
    this.digitalClock1 = digitalClock1;
    this.include1 = include1;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmShowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmShowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout root, not parent; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_alarm_show_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmShowActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view.
    // ViewBindings.findChildViewById searches the root's descendants, not the root, which is why
    // RelativeLayout1 is taken by casting the root instead of a lookup.
    missingId: {
      id = R.id.Button01;
      Button Button01 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (Button01 == null) {
        break missingId;
      }

      // The root view itself is the RelativeLayout1 element
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.analogClock1;
      AnalogClock analogClock1 = (AnalogClock) ViewBindings.findChildViewById(rootView, id);
      if (analogClock1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.digitalClock1;
      DigitalClock digitalClock1 = (DigitalClock) ViewBindings.findChildViewById(rootView, id);
      if (digitalClock1 == null) {
        break missingId;
      }

      id = R.id.include1;
      // The include is found as a plain View and handed to the nested binding's bind below.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      LayoutIncludeObvitixActionbarBinding binding_include1 = LayoutIncludeObvitixActionbarBinding.bind(include1);

      // rootView is passed both as the root and as RelativeLayout1, so the two fields hold one
      // object.
      return new LayoutAlarmShowActivityBinding((RelativeLayout) rootView, Button01, RelativeLayout1,
          analogClock1, button2, desc, digitalClock1, binding_include1);
    }
    // The message carries the package:type/entry name, e.g. "Missing required view with ID:
    // <package>:id/desc" when only the desc text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
