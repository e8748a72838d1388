/*
 * Carries an FmsSummary serialized into content with GenericJavaObjectSerializer, with identifier
 * 1012 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class FmsGetBundle extends AbstractGetBundle {

	public FmsGetBundle() {
		this.bundleIdentifyer = 1012;
		this.dataType = DataType.INFO;
	}


	/**
	 * Returns a newly deserialized summary and throws ClassCastException if content holds another
	 * type.
	 */
	public FmsSummary getSummary() throws IOException, ClassNotFoundException {
		return (FmsSummary) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}
	
	public void putSummary(FmsSummary fmsSummary) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(fmsSummary);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}
}
