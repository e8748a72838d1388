/*
 * Binds the alarm-setting layout, whose root is the custom AlarmSetWidget, exposing its button,
 * description text, inner LinearLayout and a nested header binding. bind resolves alarm_set_btt,
 * desc, header and linearLayout1 in that order under the root. The first one not found stops the
 * lookup, and a NullPointerException names its resource. Both inflate overloads create the tree
 * and route it through bind, so views obtained either way are checked the same way.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.AlarmSetWidget;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for {@code R.layout.layout_include_set_alarm_widget}.
 */
public final class LayoutIncludeSetAlarmWidgetBinding {
  @NonNull
  private final AlarmSetWidget rootView;

  @NonNull
  public final ImageButton alarmSetBtt;

  @NonNull
  public final TextView desc;

  /**
   * Binding of an included header layout, built from the view found under the header id rather
   * than from a single widget.
   */
  @NonNull
  public final LayoutIncludeHeaderWithBorderBinding header;

  @NonNull
  public final LinearLayout linearLayout1;

  private LayoutIncludeSetAlarmWidgetBinding(@NonNull AlarmSetWidget rootView,
      @NonNull ImageButton alarmSetBtt, @NonNull TextView desc,
      @NonNull LayoutIncludeHeaderWithBorderBinding header, @NonNull LinearLayout linearLayout1) {
    this.rootView = rootView;
    this.alarmSetBtt = alarmSetBtt;
    this.desc = desc;
    this.header = header;
    this.linearLayout1 = linearLayout1;
  }

  @NonNull
  public AlarmSetWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncludeSetAlarmWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeSetAlarmWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_include_set_alarm_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeSetAlarmWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup and still holds the failing id on break. For example,
    // if desc is absent the message reports desc, even though alarm_set_btt was found.
    missingId: {
      id = R.id.alarm_set_btt;
      ImageButton alarmSetBtt = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (alarmSetBtt == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is created before linearLayout1 is checked, so it is discarded if that
      // later lookup fails.
      LayoutIncludeHeaderWithBorderBinding binding_header = LayoutIncludeHeaderWithBorderBinding.bind(header);

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be an AlarmSetWidget; any other root
      // type throws ClassCastException here.
      return new LayoutIncludeSetAlarmWidgetBinding((AlarmSetWidget) rootView, alarmSetBtt, desc,
          binding_header, linearLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
