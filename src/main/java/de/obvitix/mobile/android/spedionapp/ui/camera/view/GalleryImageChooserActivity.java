/*
 * Shows a gallery picture with a turn button and lets the user either take it or go back. Every
 * button and the back press call saveChanges(false), and onPictureSaved then sets the result. Only
 * the take button sets the flag that makes the result RESULT_OK with the picture attached. All
 * other paths report RESULT_CANCELED with the incoming intent.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaDataStorage;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureResultIntent;

public class GalleryImageChooserActivity extends AbstractImageViewActivity {

    /**
     * Set only by the take button; onPictureSaved reads it to choose between an OK and a cancelled
     * result.
     */
    private boolean sendPictureResultIntent = false;

    @Override
    protected boolean isTurnButtonEnabled() {
        return true;
    }

    @Override
    protected String getLeftButtonText() {
        return getString(R.string.lbl_imageview_back);
    }

    @Override
    protected String getRightButtonText() {
        return getString(R.string.lbl_imageview_take);
    }

    @Override
    protected void onRightButtonClick() {
        sendPictureResultIntent = true;
        saveChanges(false);
    }

    @Override
    public void onPictureSaved(boolean closeAfterSave) {
        if (sendPictureResultIntent) {
            PictureResultIntent resultIntent = new PictureResultIntent(getIntent());

            IPictureAttachment finalResult = getPicture();
            if (finalResult != null) {
                // Attaches the metadata stored under the picture's name before the picture is put
                // into the result.
                finalResult.setMetaData(MetaDataStorage.get(finalResult.getName(), this));
            }

            resultIntent.setPictureAttachment(finalResult);
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED, getIntent());
        }

        if (!closeAfterSave) {
            finish();
        }

    }

    @Override
    protected void onBackClick() {
        saveChanges(false);
    }

    @Override
    protected void onLeftButtonClick() {
        saveChanges(false);
    }
}
