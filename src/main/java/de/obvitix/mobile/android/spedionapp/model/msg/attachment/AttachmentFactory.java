/*
 * Chooses a concrete attachment class from the file name and builds it from raw bytes or from
 * Base64 text. The byte overload asks AttachmentHelper for the view action and maps the jpg, png,
 * text and pdf actions to their classes. Any other action gives a NotSupportedAttachmentType,
 * which keeps only the name. The Base64 overload decodes first and returns null when decoding
 * throws an IOException.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.io.IOException;

@Deprecated
public class AttachmentFactory {

	public static String getAttachmentNameSuffix(final String inputName) {
		// Returns the text after the last dot, so report.pdf gives pdf. A name with no dot gives
		// the whole name, because lastIndexOf returns -1 and the substring starts at 0.
		return inputName.substring(inputName.lastIndexOf(".") + 1, inputName.length());
	}

	public static SQLLiteDBBufferdAttachment create(final String name,
			final byte[] contentBuffer, final ContextWrapper context) {
		SQLLiteDBBufferdAttachment result = null;

		final AttachmentViewAction action = AttachmentHelper
				.getAttachmentViewActionFromFileName(name);

		// For tracking
		LogEx.v("Create new attachment " + name + " - " + action);

		if (action.equals(AttachmentViewAction.jpgImageView)) {
			result = new JpgPictureAttachment(contentBuffer, name, context);
		} else if (action.equals(AttachmentViewAction.pngImageView)) {
			result = new PngPictureAttachment(contentBuffer, name, context);
		} else if (action.equals(AttachmentViewAction.textView)) {
			// Mind the argument order: the picture classes take the bytes first, while the text
			// and PDF classes take the name first.
			result = new TextAttachment(name, contentBuffer, context);
		} else if (action.equals(AttachmentViewAction.pdfView)) {
			result = new PDFAttachment(name, contentBuffer, context);
		}
		else {
			result = new NotSupportedAttachmentType(name, context);
		}

		return result;
	}

	public static SQLLiteDBBufferdAttachment create(final String name,
			final String base64, final ContextWrapper context) {
		SQLLiteDBBufferdAttachment result = null;
		try {
			result = AttachmentFactory.create(name, Base64.decode(base64), context);
		} catch (final IOException e) {
			// Undecodable data yields no attachment.
		}

		return result;
	}
}
