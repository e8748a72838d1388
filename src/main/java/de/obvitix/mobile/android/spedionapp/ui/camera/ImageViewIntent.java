/*
 * Carries an image-view request as intent extras: the attachment, whether editing is enabled,
 * whether the image came from the gallery, and whether saving makes a copy. The getters read these
 * extras back and default to false when one is missing.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ImageViewIntent extends Intent {


    /**
     * The three-argument form always sets save-as-copy to false.
     */
    public ImageViewIntent(IAttachment picture, boolean canBeEdited, boolean isFromGallery) {
        super();
        putExtra(IntentExtras.PICTURE, picture);
        putExtra(IntentExtras.PHOTOEDITOR_ENABLED, canBeEdited);
        putExtra(IntentExtras.FROM_GALLERY, isFromGallery);
        putExtra(IntentExtras.PHOTOEDITOR_SAVE_AS_COPY_ON_SAVE, false);

    }

    public ImageViewIntent(IAttachment picture, boolean canBeEdited, boolean isFromGallery, boolean saveAsCopyOnSave) {
        super();
        putExtra(IntentExtras.PICTURE, picture);
        putExtra(IntentExtras.PHOTOEDITOR_ENABLED, canBeEdited);
        putExtra(IntentExtras.FROM_GALLERY, isFromGallery);
        putExtra(IntentExtras.PHOTOEDITOR_SAVE_AS_COPY_ON_SAVE, saveAsCopyOnSave);
    }

    /**
     * Only the extras of the given intent are copied; its action and component are not.
     */
    public ImageViewIntent(Intent intent) {
        super();
        this.putExtras(intent);
    }

    public boolean canBeEdited() {
        return getBooleanExtra(IntentExtras.PHOTOEDITOR_ENABLED, false);
    }

    /**
     * This returns null when the extra is missing, or when reading or casting it throws; in that
     * case the exception is logged.
     */
    public IAttachment getPicture() {
        IAttachment picture = null;
        try {
            picture = (IAttachment) getSerializableExtra(IntentExtras.PICTURE);
        } catch (Exception e) {
            LogEx.e("Bild konnte nicht erzeugt werden", e);
        }
        return picture;
    }

    public boolean isFromGallery() {
        return getBooleanExtra(IntentExtras.FROM_GALLERY, false);
    }

    public boolean saveCopyOnSave() {
        return getBooleanExtra(IntentExtras.PHOTOEDITOR_SAVE_AS_COPY_ON_SAVE, false);
    }
}
