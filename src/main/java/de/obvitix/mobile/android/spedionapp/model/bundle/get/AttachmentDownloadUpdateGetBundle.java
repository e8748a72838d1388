/*
 * Carries an attachment's name and local path together with an HttpDownloadInformation, all kept
 * as fields rather than as serialized bytes in content. buildBundle adds three extras to the
 * Bundle the superclass builds, and buildObject restores them after the superclass has read its
 * own part, so both methods must use the same keys. Every constructor calls init, which fixes
 * identifier 1052 and data type ATTACHMENT_DOWNLOAD.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class AttachmentDownloadUpdateGetBundle extends AbstractGetBundle{
	private static final String EXTRA_ATTACHMENT_NAME = "EXTRA_ATTACHMENT_NAME";
	private static final String EXTRA_DOWNLOAD_INFO = "EXTRA_DOWNLOAD_INFO";
	private static final String EXTRA_ATTACHMENT_LOCAL_FILE_PATH = "EXTRA_ATTACHMENT_LOCAL_FILE_PATH";
	
	private String attachmentName;
	private String attachmentLocalPath;
	private HttpDownloadInformation downloadInfo;
	
	/**
	 * Only the name and local path are copied out of the attachment, not the attachment object
	 * itself.
	 */
	public AttachmentDownloadUpdateGetBundle(IDownloadableAttachment downloadableAttachment,
			HttpDownloadInformation downloadInfo) {
		init();
		this.attachmentName = downloadableAttachment.getName();
		this.downloadInfo = downloadInfo;
		this.attachmentLocalPath = downloadableAttachment.getLocalPath();
	}

	/**
	 * Leaves downloadInfo null, so buildBundle stores a null serializable under
	 * EXTRA_DOWNLOAD_INFO.
	 */
	public AttachmentDownloadUpdateGetBundle(IDownloadableAttachment downloadableAttachment) {
		init();
		this.attachmentName  = downloadableAttachment.getName();
		this.attachmentLocalPath  = downloadableAttachment.getLocalPath();
	}
	
	public AttachmentDownloadUpdateGetBundle() {
		init();
	}
	
	private void init() {
		this.bundleIdentifyer = 1052;
		this.dataType = DataType.ATTACHMENT_DOWNLOAD;
	}
	
	@Override
	public Bundle buildBundle() {
		Bundle bundle = super.buildBundle();
		bundle.putString(EXTRA_ATTACHMENT_NAME, this.getAttachmentName());
		// putSerializable only accepts Serializable values, so HttpDownloadInformation must
		// implement Serializable; the cast in buildObject reads the same value back.
		bundle.putSerializable(EXTRA_DOWNLOAD_INFO, this.getDownloadInfo());
		bundle.putString(EXTRA_ATTACHMENT_LOCAL_FILE_PATH, getAttachmentLocalPath());
		return bundle;
	}
	
	@Override
	public IBuildableBundle buildObject(Bundle bundle) {
		// Restores the superclass fields first, in the same order buildBundle writes them, then
		// the three extras; any missing key comes back as null.
		super.buildObject(bundle);
		this.setAttachmentName(bundle.getString(EXTRA_ATTACHMENT_NAME));
		this.setDownloadInfo((HttpDownloadInformation)bundle.getSerializable(EXTRA_DOWNLOAD_INFO));
		this.setAttachmentLocalPath(bundle.getString(EXTRA_ATTACHMENT_LOCAL_FILE_PATH));
		return this;
	}
	
	/**
	 * Builds a new SimpleDownloadableAttachment from the stored name and path on every call, so
	 * the result is never the object that was passed to the constructor.
	 */
	public IDownloadableAttachment getAttachment() {
		return new SimpleDownloadableAttachment(this.getAttachmentName(), this.getAttachmentLocalPath());
	}

	public String getAttachmentLocalPath() {
		return attachmentLocalPath;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public HttpDownloadInformation getDownloadInfo() {
		return downloadInfo;
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

	public void setAttachmentLocalPath(String attachmentLocalPath) {
		this.attachmentLocalPath = attachmentLocalPath;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public void setDownloadInfo(HttpDownloadInformation downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

}
