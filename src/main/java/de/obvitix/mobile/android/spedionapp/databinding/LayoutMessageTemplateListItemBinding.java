/*
 * Binds the layout_message_template_list_item layout and holds its root LinearLayout and the two
 * text views list_message_number and list_message_text. inflate creates the view detached,
 * optionally appends it to a parent and passes it to bind. bind fails with a NullPointerException
 * naming the first of the two ids that has no matching view below the root.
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

public final class LayoutMessageTemplateListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listMessageNumber;

  @NonNull
  public final TextView listMessageText;

  /**
   * Private; the only caller is bind, after both text views were found.
   */
  private LayoutMessageTemplateListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listMessageNumber, @NonNull TextView listMessageText) {
    this.rootView = rootView;
    this.listMessageNumber = listMessageNumber;
    this.listMessageText = listMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageTemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false turns the root's layout attributes into layout
   * params of the parent's type, while attaching is left to the caller.
   */
  @NonNull
  public static LayoutMessageTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_message_template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageTemplateListItemBinding bind(@NonNull View rootView) {
    int id;
    // If list_message_number is missing, list_message_text is never looked up and the exception
    // names list_message_number.
    missingId: {
      id = R.id.list_message_number;
      TextView listMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (listMessageNumber == null) {
        break missingId;
      }

      id = R.id.list_message_text;
      TextView listMessageText = ViewBindings.findChildViewById(rootView, id);
      if (listMessageText == null) {
        break missingId;
      }

      return new LayoutMessageTemplateListItemBinding((LinearLayout) rootView, listMessageNumber,
          listMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
