/*
 * Marks a stored file as a PDF for viewing and carries a preview image file and a page count,
 * which other code sets through the setters. Neither value is computed here, so getPreviewImage
 * needs setPreviewImageFile to have been called first.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.net.Uri;

import java.io.File;

import org.simpleframework.xml.Root;

@Root(name = "SDCardBasedPdfAttachment", strict = false)
public class SDCardBasedPdfAttachment extends SDCardBasedAttachment {

	private static final long serialVersionUID = -1311373766955883862L;

	private File previewImageFile;
	/**
	 * Stays 0 until setNumberPages is called.
	 */
	private int numberPages;

	public SDCardBasedPdfAttachment(String url, String name, boolean copyToTemp, boolean deletable) {
		super(url, name, copyToTemp, deletable);

	}

	@Override
	public AttachmentViewAction getAttachmentViewAction() {
		return AttachmentViewAction.pdfView;
	}

	public Uri getPreviewImage() {
		return Uri.fromFile(previewImageFile);
	}

	public int getNumberPages() {
		return numberPages;
	}

	public void setNumberPages(int numberPages) {
		this.numberPages = numberPages;
	}

	public void setPreviewImageFile(File previewImageFile) {
		this.previewImageFile = previewImageFile;
	}

}
