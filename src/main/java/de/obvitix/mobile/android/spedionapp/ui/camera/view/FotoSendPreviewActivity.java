package de.obvitix.mobile.android.spedionapp.ui.camera.view;

import android.app.Activity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.camera.PictureResultIntent;

/**
 * Previews a taken foto. So it offers the options to send the file, take a
 * another one or discard the taking of the foto.
 * 
 */
public class FotoSendPreviewActivity extends AbstractImageViewActivity {

	@Override
	protected void onBackClick() {
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onLeftButtonClick() {
		// "Try again" returns the same result as back, so the caller handles both alike.
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected String getLeftButtonText() {
		return getString(R.string.lbl_imageview_tryagain);
	}

	@Override
	protected void onRightButtonClick() {
		saveChanges(false);
	}

	@Override
	protected String getRightButtonText() {
		return getString(R.string.lbl_imageview_take);
	}

	@Override
	protected boolean isTurnButtonEnabled() {
		return true;
	}

	@Override
	public void onPictureSaved(boolean exit) {
		// The result is set even when exit is true. In that case the activity stays open.
		PictureResultIntent intent = new PictureResultIntent(getIntent());
		intent.setPictureAttachment(getPicture());
		setResult(Activity.RESULT_OK, intent);
		if (!exit) {
			finish();
		}
	}
}
