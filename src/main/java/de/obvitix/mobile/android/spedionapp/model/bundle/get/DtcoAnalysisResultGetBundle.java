/*
 * Holds an IDtcoAnalysisResult serialized into content, with identifier 1023 and data type DTCO.
 * putResult stores the result, and getResult casts a freshly deserialized copy back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.io.IOException;

public class DtcoAnalysisResultGetBundle extends AbstractGetBundle {

	public DtcoAnalysisResultGetBundle() {
		this.bundleIdentifyer = 1023;
		this.dataType = DataType.DTCO;
	}

	// The given type is ignored; this bundle always carries DTCO data
	public DtcoAnalysisResultGetBundle(DataType type) {
		this();
	}

	/**
	 * Each call deserializes again, so callers receive a separate object every time.
	 */
	public IDtcoAnalysisResult getResult() throws IOException, ClassNotFoundException {
		return (IDtcoAnalysisResult) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}

	/**
	 * Overwrites content, so a bundle carries at most one analysis result.
	 */
	public void putResult(IDtcoAnalysisResult analysisResult) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(analysisResult);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}
}
