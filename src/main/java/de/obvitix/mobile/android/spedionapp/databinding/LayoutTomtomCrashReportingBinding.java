/*
 * Binds R.layout.layout_tomtom_crash_reporting, a LinearLayout root with one TextView. bind takes
 * the root itself as testContainer and looks up only textView5, so the only missing-view error it
 * can raise names textView5.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutTomtomCrashReportingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout testContainer;

  @NonNull
  public final TextView textView5;

  private LayoutTomtomCrashReportingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout testContainer, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.testContainer = testContainer;
    this.textView5 = textView5;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTomtomCrashReportingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTomtomCrashReportingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tomtom_crash_reporting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTomtomCrashReportingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // testContainer is the root cast to LinearLayout, not a child lookup, so it has no null
      // check and is the same object getRoot returns.
      LinearLayout testContainer = (LinearLayout) rootView;

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new LayoutTomtomCrashReportingBinding((LinearLayout) rootView, testContainer,
          textView5);
    }
    // This is reached only when textView5 is missing, so id is always R.id.textView5 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
