/*
 * Signals the end of an attachment download, tagged ATTACHMENT_DOWNLOAD. The local file name lives
 * in a field instead of content, so buildBundle and buildObject copy it to and from the Android
 * Bundle under their own key, alongside the data the superclass handles.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class QuitAttachmentDownloadProcessBundle extends AbstractProcessBundle{

	/**
	 * Key under which the file name travels in the Android Bundle.
	 */
	private static final String EXTRA_ATTACHMENT_LOCAL_FILENAME = "EXTRA_ATTACHMENT_LOCAL_FILENAME";

	private String localFileName;

	public QuitAttachmentDownloadProcessBundle() {
		super();
		init();
	}

	/**
	 * Shared by both constructors so that each sets the same data type and identifier.
	 */
	private void init() {
		dataType =  DataType.ATTACHMENT_DOWNLOAD;
		bundleIdentifyer = 1055;
	}

	public QuitAttachmentDownloadProcessBundle(String localFileName) {
		this.init();
		this.localFileName = localFileName;
	}

	public String getAttachmentLocalFileName() {
		return this.localFileName;
	}

	public void setAttachmentLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	@Override
	public Bundle buildBundle() {
		Bundle bundle = super.buildBundle();
		bundle.putString(EXTRA_ATTACHMENT_LOCAL_FILENAME, this.getAttachmentLocalFileName());
		return bundle;
	}

	@Override
	public IBuildableBundle buildObject(Bundle bundle) {
		super.buildObject(bundle);
		// Runs after the superclass has restored its own fields. If the key is missing,
		// Bundle.getString yields null.
		this.setAttachmentLocalFileName(bundle.getString(EXTRA_ATTACHMENT_LOCAL_FILENAME));
		return this;
	}

	@Override
	public void visit(IProcessBundleVisitor processBundleVisitor) {
		processBundleVisitor.visit(this);
	}

}
