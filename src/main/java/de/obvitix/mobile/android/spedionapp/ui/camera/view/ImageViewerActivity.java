/*
 * Shows a picture for viewing only, with a turn button and a back button but no right button,
 * since getRightButtonText returns null.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;

public class ImageViewerActivity extends AbstractImageViewActivity {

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
        return null;
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    public void onPictureSaved(boolean closeAfterSave) {
        // Viewing never returns a picture, so every save reports RESULT_CANCELED; the activity
        // finishes here only when closeAfterSave is false.
        setResult(Activity.RESULT_CANCELED, getIntent());

        if (!closeAfterSave) {
            finish();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        saveChanges(false);
    }

    @Override
    protected void onBackClick() {
        saveChanges(false);
    }
}
