/*
 * Forwards one attachment download job to workers: attachment name, download URL and local target
 * path, under identifier 1053 and data type ATTACHMENT_DOWNLOAD. These three strings live in
 * fields, not in `content`. `buildBundle` writes them as String extras to an Android Bundle and
 * `buildObject` reads them back with the same keys, so the receiving side rebuilds the same three
 * values.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * Bundle to forward download-able attachments to workers.
 *
 */
public class DownloadAttachmentProcessBundle extends AbstractProcessBundle {

	/**
	 * Extra keys shared by `buildBundle` and `buildObject`; changing one breaks the round trip for
	 * that value.
	 */
	private static final String EXTRA_ATTACHMENT_NAME = "EXTRA_ATTACHMENT_NAME";
	private static final String EXTRA_URL = "EXTRA_URL";
	private static final String EXTRA_ATTACHMENT_LOCAL_FILE_PATH = "EXTRA_ATTACHMENT_LOCAL_FILE_PATH";
	private String attachmentLocalPath;
	private String attachmentName;
	private String url;

	// *****************************************************************************************************************
	// Constructor

	public DownloadAttachmentProcessBundle() {
		super();
		// Both constructors reach `init` through this constructor, so identifier and data type are
		// set in one place.
		init();
	}

	// *****************************************************************************************************************
	// Initialization

	private void init() {
		dataType = DataType.ATTACHMENT_DOWNLOAD;
		bundleIdentifyer = 1053;
	}

	@Override
	public Bundle buildBundle() {
		// The superclass bundle is built first and the three strings are added on top, so these
		// keys must not clash with keys the superclass writes.
		final Bundle result = super.buildBundle();
		result.putString(EXTRA_ATTACHMENT_NAME, getAttachmentName());
		result.putString(EXTRA_URL, getUrl());
		// Reads the field directly where the other two use getters; the stored value is the same.
		result.putString(EXTRA_ATTACHMENT_LOCAL_FILE_PATH, attachmentLocalPath);
		return result;
	}

	@Override
	public IBuildableBundle buildObject(final Bundle bundle) {
		// The superclass restores its own state first; missing keys make `getString` return null,
		// so absent extras leave the fields null.
		super.buildObject(bundle);
		setAttachmentName(bundle.getString(EXTRA_ATTACHMENT_NAME));
		setUrl(bundle.getString(EXTRA_URL));
		setAttachmentLocalPath(bundle.getString(EXTRA_ATTACHMENT_LOCAL_FILE_PATH));
		return this;
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	// **************************************************************************************************************
	// Constructors

	/**
	 * Constructor.
	 * 
	 * @param downloadableAttachment attachment providing local path and user visible name
	 * @param url url to download the attachment
	 */
	public DownloadAttachmentProcessBundle(final IDownloadableAttachment downloadableAttachment, final String url) {
		// `downloadableAttachment` must be non-null, since its getters are called right away;
		// `url` may be null and is stored as given.
		this();
		setAttachmentLocalPath(downloadableAttachment.getLocalPath());
		setAttachmentName(downloadableAttachment.getName());
		setUrl(url);
	}

	// **************************************************************************************************************
	// Getters / Setters

	public String getAttachmentLocalPath() {
		return attachmentLocalPath;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public String getUrl() {
		return url;
	}

	public void setAttachmentLocalPath(final String attachmentLocalPath) {
		this.attachmentLocalPath = attachmentLocalPath;
	}

	public void setAttachmentName(final String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public void setUrl(final String url) {
		this.url = url;
	}
}
