/*
 * Prepares pictures for editing and names the results. Pictures can come from an action input's
 * single picture attachment or from a document in document management. Edited pictures get gallery
 * file names with an increasing "_eN" counter that do not clash with existing files. The file also
 * derives a semi-transparent variant of a color.
 */
package de.obvitix.mobile.android.spedionapp.ui.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentQueryHelper;
import de.obvitix.mobile.android.spedionapp.ui.gallery.GalleryHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.sensor.ExifHelper;

import java.io.File;

public class PhotoEditorHelper {

	/**
	 * Counter given to the first edit of a picture whose name has no edit suffix yet.
	 */
	private static final int EDIT_COUNT_INDICATOR = 1;

	public static IPictureAttachment getAttachmentFromActionDefinitionByActionInputId(ActionDefinition actionDefinition, int actionInputId, Context context, boolean isOriginalPicture) {
		ActionInput result = null;
		try {
			// Scans every input without stopping early, so if several share the id, the last one
			// wins.
			for (ActionInput input : actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(context).getActionInputProcedureDefintions())) {
				if (input.id == actionInputId) {
					result = input;
				}
			}
			// Only an input with exactly one attachment, which must be a picture, yields a result;
			// any other case returns null.
			if (result != null && result.attachments != null && result.attachments.size() == 1 && result.attachments.get(0) instanceof IPictureAttachment) {
				IPictureAttachment pictureAttachment = (IPictureAttachment) result.attachments.get(0);
				if (isOriginalPicture) {
					return pictureAttachment;
				} else {
					// Builds an editable copy from the attachment's bitmap in a temp file of the
					// same name, leaving the original attachment as it was.
					String attachmentPictureFileName = SDCardBasedAttachment.getAttachmentTempFileWithoutHashFolder(pictureAttachment.getName()).getAbsolutePath();
					Bitmap bitmap = pictureAttachment.getBitmap((ContextWrapper) context);
					SDCardBasedPictureAttachment editablePictureAttachment = new SDCardBasedPictureAttachment(bitmap, attachmentPictureFileName, pictureAttachment.getName(), (ContextWrapper) context, false, true);
					// The original's rotation in degrees is converted back to an EXIF orientation
					// so the copy displays the same way.
					editablePictureAttachment.setExifRotation(ExifHelper.convertDegreesToExifRotation(pictureAttachment.getExifRotationInDegrees(context)));
					return editablePictureAttachment;
				}
			}
		} catch (VariableChoicesNotDefinedException e) {
			LogEx.e(e.getMessage());
			return null;
		}
		return null;
	}

	/**
	 * The name must contain a dot, otherwise substring(-1) throws. The loop ends only when the
	 * built name is not yet present in the gallery directory.
	 */
	public static String getPhotoNameWithEditingCount(ContextWrapper context, String attachmentImageFileName) {
		String editedPhotoName = null;
		boolean newPictureNameFound = false;
		while (!newPictureNameFound) {
			// Example with "IMG_1234.jpg": suffix is "1234.jpg", which has no "e", so the first
			// pass builds "IMG_1234_e1.jpg". If that file exists, suffix becomes "e1.jpg", its
			// digits give 1, which is incremented to 2, and the result is "IMG_1234_e2.jpg".
			String suffix = attachmentImageFileName.substring(attachmentImageFileName.lastIndexOf("_") + 1);
			String numberEnding = attachmentImageFileName.substring(attachmentImageFileName.lastIndexOf("."));
			if (suffix.contains("e")) {
				// Every non-digit is stripped, so the count comes from all digits after the last
				// underscore, extension included.
				int editedCount = Integer.parseInt(suffix.replaceAll("[\\D]", ""));
				editedCount++;
				editedPhotoName = attachmentImageFileName.replace(suffix, "").replace(numberEnding, "") + "e" + editedCount + numberEnding;
			} else {
				editedPhotoName = attachmentImageFileName.replace(numberEnding, "") + "_e" + EDIT_COUNT_INDICATOR + numberEnding;
			}
			// the next attempt continues from the name just built
			attachmentImageFileName = editedPhotoName;

			SDCardBasedPictureAttachment sd = new SDCardBasedPictureAttachment(GalleryHelper.getGalleryPath(context) + File.separator + editedPhotoName, editedPhotoName, false, true);
			if (!sd.IsAvailable()) {
				newPictureNameFound = true;
			}
		}
		return editedPhotoName;
	}

	public static SDCardBasedPictureAttachment loadAttachmentFromDocumentManagement(ContextWrapper context, String documentFileName) {

		DocumentFile documentFile = DocumentQueryHelper.findDocument(documentFileName, context);
		Bitmap pictureDocumentBitmap = null;
		SDCardBasedPictureAttachment pictureBasedOnDocument = null;
		String attachmentImageFileName, pictureName;

		if (documentFile != null) {
			try {
				// BitmapFactory.decodeFile returns null for unreadable files, so an undecodable
				// document also ends in a null result.
				pictureDocumentBitmap = BitmapFactory.decodeFile(documentFile.getFileInStoage().getAbsolutePath());
			} catch (Exception e) {
				LogEx.v("Can't load Picture from DocumentManagement. Exception: " + e);
			}
		} else {
			LogEx.v("Document not found.");
		}

		// Null comes back when the document is missing or could not be decoded; otherwise the
		// picture is wrapped in a temp-file attachment named after the document.
		if (pictureDocumentBitmap != null) {
			pictureName = documentFile.getName();
			attachmentImageFileName = SDCardBasedAttachment.getAttachmentTempFileWithoutHashFolder(pictureName).getAbsolutePath();
			pictureBasedOnDocument = new SDCardBasedPictureAttachment(pictureDocumentBitmap, attachmentImageFileName, pictureName, context, true);
		}

		return pictureBasedOnDocument;
	}

	public static int getTransparentColorFromColor(int color) {
		// Keeps the RGB bits and forces alpha to 0xa6 (166 of 255); for example 0xFF123456 becomes
		// 0xA6123456.
		return (color & 0x00ffffff) | 0xa6000000;
	}
}
