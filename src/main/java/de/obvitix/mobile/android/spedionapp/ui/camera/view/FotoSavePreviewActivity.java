/*
 * Shows one picture from the list with delete and save buttons and reports the choice through its
 * own launch intent, so the position extra travels back to FotoListActivity. Back and delete
 * finish immediately with RESULT_CANCELED or RESULT_DELETE; save sets RESULT_SAVE, calls
 * saveChanges(false) and finishes only when onPictureSaved reports exit false.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;
import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;

/**
 * Previews a foto of the foto list. It offers the options to save the changes
 * to the file or to delete it.
 * 
 */
public class FotoSavePreviewActivity extends AbstractImageViewActivity {

	public static final int RESULT_DELETE = 5;
	public static final int RESULT_SAVE = 6;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onBackClick() {
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onLeftButtonClick() {
		setResult(FotoSavePreviewActivity.RESULT_DELETE, getIntent());
		finish();
	}

	@Override
	protected String getLeftButtonText() {
		return getString(R.string.lbl_imageview_delete);
	}

	@Override
	protected void onRightButtonClick() {
		setResult(FotoSavePreviewActivity.RESULT_SAVE, getIntent());
		saveChanges(false);
	}

	@Override
	protected String getRightButtonText() {
		return getString(R.string.lbl_imageview_save);
	}

	@Override
	protected boolean isTurnButtonEnabled() {
		return true;
	}
	
	@Override
	public void onPictureSaved(boolean exit) {
		if (!exit) {
			finish();
		}
	}
}
