/*
 * Listener contract that receives the chosen or cancelled attachment lists, plus updates to a
 * PlaceActivityBundle, when an attachment selection finishes or changes.
 */
package de.obvitix.mobile.android.spedionapp.ui.attachment;

import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;

import java.util.List;

public interface IAttachmentChosenListener {
	void onPlaceActivtiyBundleUpdate(PlaceActivityBundle bundle);
	void onAttachmentChoosen(List<IAttachment> list);
	void onAttachmentCanceled(List<IAttachment> list);
}
