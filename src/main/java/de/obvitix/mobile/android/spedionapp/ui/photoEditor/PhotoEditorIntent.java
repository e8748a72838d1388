/*
 * Intent that carries a PhotoEditorBundle under the PHOTO_EDITOR_BUNDLE extra key. It can be built
 * around a new bundle or copied from a received Intent, and getPhotoEditorBundle reads the bundle
 * back out.
 */
package de.obvitix.mobile.android.spedionapp.ui.photoEditor;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;

public class PhotoEditorIntent extends IntentWithRequestCode {
    //Object/////////////////////////////////////////////////////////////////////////////////////////
    public static final String PHOTO_EDITOR_BUNDLE = "PHOTO_EDITOR_BUNDLE";

    //Methods////////////////////////////////////////////////////////////////////////////////////////
    public PhotoEditorBundle getPhotoEditorBundle() {
        // With no extras at all there is nothing to read, so this returns null.
        if (getExtras() == null)
            return null;
        return getParcelableExtra(PHOTO_EDITOR_BUNDLE);
    }

    public PhotoEditorIntent(Intent intent) {
        // A null Intent, or one without extras, yields an empty PhotoEditorIntent whose
        // getPhotoEditorBundle returns null.
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null)
            return;
        // Copies only the extras of the given Intent, not its action, data or component.
        putExtras(intent);
    }

    public PhotoEditorIntent(PhotoEditorBundle bundle) {
        putExtra(PHOTO_EDITOR_BUNDLE, bundle);
    }
}
