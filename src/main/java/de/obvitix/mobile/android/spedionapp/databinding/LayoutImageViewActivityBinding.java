/*
 * Binds the image viewer screen. It holds a LinearLayout root with an included action bar, edit
 * and turn image buttons, left and right buttons, an image container and an included no-pictures
 * layout. bind walks the children in field order. For each include, it finds the include's root
 * view by id and passes it to the bind of that include's own binding class, storing the result
 * instead of the raw view. The first missing child ends binding with a NullPointerException naming
 * its id, and the root is cast to LinearLayout only after all lookups pass.
 */
package de.obvitix.mobile.android.spedionapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.obvitix.mobile.android.spedionapp.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutImageViewActivityBinding {
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the include's root view, not the view itself.
   */
  public final LayoutIncludeObvitixActionbarBinding actionbar;

  public final ImageButton btnImageviewEdit;

  public final Button btnImageviewLeftbutton;

  public final Button btnImageviewRightbutton;

  public final ImageButton btnImageviewTurn;

  public final LinearLayout imageContainer;

  /**
   * Like actionbar, a nested binding built from the include's root by its own bind.
   */
  public final LayoutIncludeNoPicturesBinding noPictures;

  private LayoutImageViewActivityBinding(LinearLayout rootView,
      LayoutIncludeObvitixActionbarBinding actionbar,
      ImageButton btnImageviewEdit, Button btnImageviewLeftbutton,
      Button btnImageviewRightbutton, ImageButton btnImageviewTurn,
      LinearLayout imageContainer, LayoutIncludeNoPicturesBinding noPictures) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.btnImageviewEdit = btnImageviewEdit;
    this.btnImageviewLeftbutton = btnImageviewLeftbutton;
    this.btnImageviewRightbutton = btnImageviewRightbutton;
    this.btnImageviewTurn = btnImageviewTurn;
    this.imageContainer = imageContainer;
    this.noPictures = noPictures;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutImageViewActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutImageViewActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_image_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutImageViewActivityBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.actionbar;
      // Typed as View because only the nested bind below needs its concrete type.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // Called right after the null check, so a missing include is reported here under
      // R.id.actionbar. An exception from the nested bind propagates out of this method unchanged.
      LayoutIncludeObvitixActionbarBinding binding_actionbar = LayoutIncludeObvitixActionbarBinding.bind(actionbar);

      id = R.id.btn_imageview_edit;
      ImageButton btnImageviewEdit = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnImageviewEdit == null) {
        break missingId;
      }

      id = R.id.btn_imageview_leftbutton;
      Button btnImageviewLeftbutton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnImageviewLeftbutton == null) {
        break missingId;
      }

      id = R.id.btn_imageview_rightbutton;
      Button btnImageviewRightbutton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnImageviewRightbutton == null) {
        break missingId;
      }

      id = R.id.btn_imageview_turn;
      ImageButton btnImageviewTurn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnImageviewTurn == null) {
        break missingId;
      }

      id = R.id.image_container;
      LinearLayout imageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Looked up last, so if both this include and image_container are missing, only
      // image_container is named.
      id = R.id.no_pictures;
      View noPictures = ViewBindings.findChildViewById(rootView, id);
      if (noPictures == null) {
        break missingId;
      }
      LayoutIncludeNoPicturesBinding binding_noPictures = LayoutIncludeNoPicturesBinding.bind(noPictures);

      // The nested bindings, not the raw include views, go into the constructor.
      return new LayoutImageViewActivityBinding((LinearLayout) rootView, binding_actionbar,
          btnImageviewEdit, btnImageviewLeftbutton, btnImageviewRightbutton, btnImageviewTurn,
          imageContainer, binding_noPictures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Returns the root typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
