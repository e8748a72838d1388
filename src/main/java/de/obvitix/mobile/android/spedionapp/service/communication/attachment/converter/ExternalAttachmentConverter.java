/*
 * Swaps attachments that hold local data on an outgoing message for URL-based attachments by
 * uploading them through a presigned-URL service. convertOutgoingAttachments picks the attachment
 * lists a message carries and passes each to convertAttachmentList. That method uploads each
 * entry, replaces it in place, and then moves or deletes the local sources. A temporary upload
 * failure stops the conversion at once. A permanent failure drops the attachment, and the call
 * ends with an exception listing the dropped ones.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.converter;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.acceptance.DiagnosticAcceptanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.SentAttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.AbstractTextMessage;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.AttachmentUploadException;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.IExternalAttachmentService;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.PresignedUrlAttachmentService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ExternalAttachmentConverter {

	private final ContextWrapper context;
	private final IExternalAttachmentService externalAttachmentService;

	/**
	 * The context is used for hashing, for sent-storage paths and for deleting local files. The
	 * upload service is always the presigned-URL implementation.
	 */
	public ExternalAttachmentConverter(ContextWrapper context) {
		super();
		this.context = context;
		externalAttachmentService = new PresignedUrlAttachmentService();
	}

	/**
	 * im Client, als IMagesWithData
	 * 
	 * @return number of converted attachments
	 * @throws AttachmentUploadException
	 */
	public int convertOutgoingAttachments(IMessage message) throws AttachmentUploadException {
		// The result is the total number of uploaded replacements across every list converted; a
		// null message or one of no handled type returns 0.
		int count = 0;
		if (message != null) {
			if (message instanceof AbstractMessage) {
				AbstractMessage am = (AbstractMessage) message;
				AttachmentList attachments = am.getAttachments();
				IAttachment attachmentInDeprecatedFormat = am.getAttachmentInDeprecatedFormat();
				// Only text messages pass true, which later moves their uploaded files into sent
				// storage.
				count = convertAttachmentList(attachments, attachmentInDeprecatedFormat, message, message instanceof AbstractTextMessage);
			}
			if (message instanceof WorkflowAction) {
				// Convert attachments of the action input results as well
				WorkflowAction wa = (WorkflowAction) message;
				// Each input result's list is converted on its own, with no deprecated attachment
				// and no move step, and its count is added to the total.
				for (ActionInputResult actionInputResult : wa.actionInputResults) {
					count += convertAttachmentList(actionInputResult.attachments, null, message, false);
				}
			} else if (message instanceof DiagnosticAcceptanceMessage) {
				// Convert attachments of the service partner infos as well
				DiagnosticAcceptanceMessage wa = (DiagnosticAcceptanceMessage) message;
				for (ActionInputResult actionInputResult : wa.getServicePartnerInfos()) {
					count += convertAttachmentList(actionInputResult.attachments, null, message, false);
				}
			}

		}
		return count;
	}

	private int convertAttachmentList(AttachmentList attachments, IAttachment attachmentInDeprecatedFormat, IMessage message, boolean isAbstractTextMessage) throws AttachmentUploadException {
		int count = 0;
		try {
			// Keine Doppleten Hochladen
			HashMap<String, UrlBasedAttachment> hmAlreadyUploaded = new HashMap<String, UrlBasedAttachment>();
			// The duplicate map lives only for this call, so identical data is detected within one
			// list but uploaded again if it appears in another list. A null or empty list returns
			// 0 and changes nothing.
			if (hasAttachments(attachments)) {
				int nrOfAttachments = attachments.attachments.size();
				List<IAttachment> toDel = new LinkedList<IAttachment>();
				LogEx.v("Nr Of Attachments  = " + nrOfAttachments);
				AttachmentList missingAttachments = new AttachmentList();

				for (int i = 0; i < nrOfAttachments; i++) {
					IAttachment attachment = attachments.attachments.get(i);
					// Entries that are already URL-based, or that carry no data, are left
					// unchanged and not counted.
					if (!(attachment instanceof UrlBasedAttachment) && attachment instanceof IAttachmentWithData) {
						IAttachmentWithData attachText = (IAttachmentWithData) attachment;
						// Ersatz
						UrlBasedAttachment urlBasedAttachment = null;
						try {
							String attachMD5 = attachText.getHashMD5(context);
							// A repeat needs both the same MD5 hash and the same name. It reuses
							// the earlier upload result, and its own source is not queued for
							// deletion.
							if (hmAlreadyUploaded.get(attachMD5) != null && hmAlreadyUploaded.get(attachMD5).getName().equals(attachText.getName())) {
								// Bild wurde schon mal hochgeführt, kein weiteres Upload notwendig
								urlBasedAttachment = hmAlreadyUploaded.get(attachMD5);
							} else {
								urlBasedAttachment = externalAttachmentService.upload(attachText, message, isAbstractTextMessage);
								urlBasedAttachment.setType(attachText.getAttachmentViewAction());
								urlBasedAttachment.setMetaData(attachText.getMetaData());
								// The attachment that equals the deprecated-format one keeps its
								// local source; every other freshly uploaded source is deleted at
								// the end.
								if (attachmentInDeprecatedFormat == null || !attachment.equals(attachmentInDeprecatedFormat)) {
									toDel.add(attachText);
								}

								hmAlreadyUploaded.put(attachMD5, urlBasedAttachment);
							}
						} catch (AttachmentUploadException e) {
							// Rethrowing leaves entries already replaced earlier in the loop in
							// place, and the move and delete steps never run.
							if (e.isTemporaryFailure()) {
								// retry later, nothing should be changed
								throw e;
							} else {
								// permanentFail
								attachments.attachments.remove(i);
								// The entry is removed and the loop index is stepped back so that
								// no entry is skipped. For example, with 3 entries and a failure
								// at index 1, the size drops to 2 and i returns to 1, which now
								// holds the former third entry.
								nrOfAttachments--;
								i--;
								missingAttachments.add(attachment);
								continue;
							}
						}
						// The replacement takes the original's list position, so the order of
						// attachments is kept.
						attachments.attachments.set(i, urlBasedAttachment);
						LogEx.v("ConvertAttachmentWithData finished " + count);
						count++;
					}
				}
				if (missingAttachments.size() > 0) {
					// This is thrown only after every entry has been tried, so all surviving
					// entries are already replaced. The move and delete steps below are skipped.
					AttachmentUploadException e = new AttachmentUploadException(String.valueOf(missingAttachments.size()) + " Attachment(s) missing", true);
					e.setAbortedAttachments(missingAttachments);
					throw e;

				}
				// Each URL-based entry is cast to IAttachmentWithData to build its sent-storage
				// path, and its local file is moved there.
				if (isAbstractTextMessage) {
					for (IAttachment aDel : attachments.attachments) {
						if (aDel instanceof UrlBasedAttachment) {
							UrlBasedAttachment urlBasedAttachment = (UrlBasedAttachment) aDel;
							urlBasedAttachment.moveLocalFile(SentAttachmentFileStorage.getPathForAttachment(message, (IAttachmentWithData) aDel, context));
						}

					}
				}
				// Deletion runs last, after every upload has succeeded. SD-card sources are marked
				// deletable before delete(context) is called.
				for (IAttachment aDel : toDel) {
					LogEx.v("delete Attachment:" + aDel.getClass().getSimpleName() + " - " + aDel.getName());
					if (aDel instanceof SDCardBasedAttachment) {
						((SDCardBasedAttachment) aDel).setDeletable(true);
					}
					aDel.delete(context);
				}
				LogEx.v("ConvertAttachmentWithData finished all");
			}

		} catch (Exception e) {
			// Any exception is logged and then rethrown. Java's precise rethrow lets only
			// AttachmentUploadException or unchecked exceptions leave this method.
			LogEx.e(e);
			throw e;
		}
		return count;
	}

	/**
	 * Prüfen ob mindestens 1 Attachment vorhanden ist
	 */
	protected boolean hasAttachments(AttachmentList attachments) {
		// False for a null list, a null inner list or an empty one.
		if (attachments != null && attachments.attachments != null && attachments.attachments.size() > 0) {
			return true;
		}
		return false;
	}

}
