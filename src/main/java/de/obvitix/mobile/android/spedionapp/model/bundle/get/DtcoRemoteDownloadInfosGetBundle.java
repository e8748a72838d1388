/*
 * Wraps a DtcoRemoteDownloadStateInfo as serialized bytes in content, with identifier 1022 and
 * data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoRemoteDownloadStateInfo;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class DtcoRemoteDownloadInfosGetBundle extends AbstractGetBundle {

	/**
	 * Unlike the DTCO activity list and analysis bundles, this bundle uses data type INFO and has
	 * no constructor that takes a type.
	 */
	public DtcoRemoteDownloadInfosGetBundle() {
		this.bundleIdentifyer = 1022;
		this.dataType = DataType.INFO;
	}

	/**
	 * Throws ClassCastException if content holds another type.
	 */
	public DtcoRemoteDownloadStateInfo getInfos() throws IOException, ClassNotFoundException {
		return (DtcoRemoteDownloadStateInfo) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}

	public void putInfo(DtcoRemoteDownloadStateInfo dtcoRemoteDownloadStateInfo) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(dtcoRemoteDownloadStateInfo);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}
}
