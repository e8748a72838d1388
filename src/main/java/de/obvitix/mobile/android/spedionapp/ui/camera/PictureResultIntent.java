/*
 * Wraps a picture result in intent extras. It is built either from a single attachment or by
 * copying the extras of another intent, and getPictures turns those extras into a list of picture
 * attachments.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryListResult;

import java.util.ArrayList;
import java.util.List;

public class PictureResultIntent extends Intent {

    public PictureResultIntent(IPictureAttachment picture) {
        super();
        putExtra(IntentExtras.PICTURE, picture);
    }

    /**
     * Only the extras of the source intent are copied.
     */
    public PictureResultIntent(Intent intent) {
        super();
        this.putExtras(intent);
    }

    public List<IPictureAttachment> getPictures(ContextWrapper context) {

        if (getExtras() == null) {
            return new ArrayList<>();
        }

        // The gallery selection is checked before the single picture, so when both extras are
        // present the gallery list wins. If only PICTURE is present, the result is a one-element
        // list. With no extras, or neither key, the result is an empty list.
        if (getExtras().containsKey("EXTRA_SELECTED_ITEMS")) {
            GalleryListResult result = (GalleryListResult) getSerializableExtra("EXTRA_SELECTED_ITEMS");
            return result.getPictureAttachments(context);
        }

        if (getExtras().containsKey(IntentExtras.PICTURE)) {
            List<IPictureAttachment> res = new ArrayList<>();
            res.add((IPictureAttachment) getExtras().getSerializable(IntentExtras.PICTURE));
            return res;
        }

        return new ArrayList<>();

    }

    public void setPictureAttachment(IPictureAttachment picture) {
        putExtra(IntentExtras.PICTURE, picture);
    }

}
