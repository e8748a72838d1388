/*
 * Wraps a DownloadManagerInfo as serialized bytes in content. The only constructor calls init,
 * which fixes identifier 1054 and data type INFO, and visit logs a verbose line before
 * dispatching.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class AttachmentDownloadInfoGetBundle extends AbstractGetBundle {

	public AttachmentDownloadInfoGetBundle() {
		init();
	}
	
	private void init() {
		this.bundleIdentifyer = 1054;
		this.dataType = DataType.INFO;
	}

	/**
	 * The cast fails with ClassCastException if content was filled with another type.
	 */
	public DownloadManagerInfo getInfo() throws IOException, ClassNotFoundException {
		return (DownloadManagerInfo) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}

	public void putInfo(DownloadManagerInfo downloadManagerJobInfo) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(downloadManagerJobInfo);
	}


	public void visit(IGetBundleVisitor visitor) {
		LogEx.v("BADownload: GetVisitor visited");
		visitor.visit(this);
	}

}
