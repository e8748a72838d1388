/*
 * Callback contract for an attachment chooser's accepted or cancelled result intent.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import android.content.Intent;

public interface IAttachmentChooserResultAnalysator {
	void OnResultOk(Intent data);
	void OnResultCancel(Intent data);
}
