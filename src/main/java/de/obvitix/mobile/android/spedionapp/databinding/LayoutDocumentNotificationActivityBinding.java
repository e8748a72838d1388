/*
 * Binds the new-documents notification screen: an OK button, a header label, a ListView under the
 * platform list id and two included sub-layouts. bind wraps the view of each include in that
 * include's own binding class, so include1 and include2 are bindings, not views. The root is
 * exposed both as rootView and as LinearLayout1.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obvitix.mobile.android.spedionapp.R;

public final class LayoutDocumentNotificationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, not a child, and the same object as rootView.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final TextView headerNewDocuments;

  /**
   * This is a nested binding, and the views of the first include are reached through it rather
   * than through this class.
   */
  @NonNull
  public final LayoutIncludeObvitixActionbarBinding include1;

  @NonNull
  public final LayoutIncludeListDeviderBinding include2;

  @NonNull
  public final ListView list;

  private LayoutDocumentNotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull Button buttonOK,
      @NonNull TextView headerNewDocuments,
      @NonNull LayoutIncludeObvitixActionbarBinding include1,
      @NonNull LayoutIncludeListDeviderBinding include2, @NonNull ListView list) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.buttonOK = buttonOK;
    this.headerNewDocuments = headerNewDocuments;
    this.include1 = include1;
    this.include2 = include2;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentNotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the tree detached and adds it to parent only on request; a null parent with
   * attachToParent true throws NullPointerException.
   */
  @NonNull
  public static LayoutDocumentNotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast first here, so a wrong root type throws ClassCastException before any child
   * lookup runs.
   */
  @NonNull
  public static LayoutDocumentNotificationActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.buttonOK;
      Button buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.header_new_documents;
      TextView headerNewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (headerNewDocuments == null) {
        break missingId;
      }

      id = R.id.include1;
      // The include is looked up as a plain View by its id, because the included layout decides
      // the type of its own root.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always gets a real view; any problem
      // inside it concerns the included layout.
      LayoutIncludeObvitixActionbarBinding binding_include1 = LayoutIncludeObvitixActionbarBinding.bind(include1);

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      LayoutIncludeListDeviderBinding binding_include2 = LayoutIncludeListDeviderBinding.bind(include2);

      // Uses the platform id, which matches a ListView declared with the framework's list id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new LayoutDocumentNotificationActivityBinding((LinearLayout) rootView, LinearLayout1,
          buttonOK, headerNewDocuments, binding_include1, binding_include2, list);
    }
    // id still holds the last value set before the break; for example, it is include2's id when
    // buttonOK, the header and include1 were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
