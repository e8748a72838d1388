/*
 * Applies a set of field differences to a tour entry. Attachments are handled separately: old
 * incoming attachments missing from the new entry are deleted, and the new list then replaces the
 * old one. Every other difference is then set by field name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerLogFileWriter;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TourEntryUpdater {

	public static void updateValues(ITourEntry val, ITourEntry newValues, HashMap<String, ReflectionResult> diffs) {
		
		// Removes the entry from the caller's map, so attachments are never set by reflection and
		// the caller sees the map without that key afterwards.
		diffs.remove("attachments"); 
		
		int deleted=0;
		if (val.getIncomingAttachments() != null && val.getIncomingAttachments().attachments != null) {
			for (IAttachment attachment : val.getIncomingAttachments().attachments) {
				// If the new entry has no attachment list, every old attachment is deleted.
				if (newValues.getIncomingAttachments() == null
						|| newValues.getIncomingAttachments()
								.containsAttachment(attachment) == false) {
					attachment
							.delete(ExtendedObvitixApplication.getAppContext());
					deleted++;
				}
			}
		}

		// Written even when the count is zero, so each update leaves a log line.
		DownloadManagerLogFileWriter
				.writeLogFile("Tourupdate: deleted " + deleted
						+ " old attachments");
		// Takes the new list as is, so a null list on the new entry leaves this entry with none.
		val.setIncomingAttachments(newValues.getIncomingAttachments());

		Iterator<Map.Entry<String, ReflectionResult>> FieldIterator = diffs
				.entrySet().iterator();
		while (FieldIterator.hasNext()) {
			Map.Entry<String, ReflectionResult> field = FieldIterator.next();

			try {
				// A name that cannot be set is logged and skipped, and the remaining differences
				// are still applied.
				val.setValue(field.getKey(), (field.getValue()).object);
			} catch (Exception e) {
				LogEx.e("Key " + field.getKey() + " wurde nicht gefunden.",
						e);
			}
		}

	}
	
}
