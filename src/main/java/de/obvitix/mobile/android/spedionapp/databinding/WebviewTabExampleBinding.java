/*
 * Gives typed access to the four child views of the webview_tab_example layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout, attach it to the parent only on
 * request, and hand the root to bind. bind looks up each view by id in order and throws as soon as
 * one is missing.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class WebviewTabExampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView selectedTabLine;

  @NonNull
  public final ImageButton tabCloseBtn;

  @NonNull
  public final TextView tabSeparator;

  @NonNull
  public final TextView tabTitleTv;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private WebviewTabExampleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView selectedTabLine, @NonNull ImageButton tabCloseBtn,
      @NonNull TextView tabSeparator, @NonNull TextView tabTitleTv) {
    this.rootView = rootView;
    this.selectedTabLine = selectedTabLine;
    this.tabCloseBtn = tabCloseBtn;
    this.tabSeparator = tabSeparator;
    this.tabTitleTv = tabTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewTabExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewTabExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below does it only when attachToParent is
    // true; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.webview_tab_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewTabExampleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the id that failed and jumps past the return to the exception
    // code below.
    missingId: {
      id = R.id.selected_tab_line;
      TextView selectedTabLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedTabLine == null) {
        break missingId;
      }

      id = R.id.tab_close_btn;
      ImageButton tabCloseBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tabCloseBtn == null) {
        break missingId;
      }

      id = R.id.tab_separator;
      TextView tabSeparator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      id = R.id.tab_title_tv;
      TextView tabTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitleTv == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if the given root view has a
      // different type.
      return new WebviewTabExampleBinding((RelativeLayout) rootView, selectedTabLine, tabCloseBtn,
          tabSeparator, tabTitleTv);
    }
    // The resource name of the failed id is put into the message; if tab_close_btn is missing, the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
