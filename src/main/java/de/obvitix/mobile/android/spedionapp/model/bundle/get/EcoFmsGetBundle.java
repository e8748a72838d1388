/*
 * Wraps an IAggregatedEcoFmsCluster in serialized form, with identifier 1020 and data type INFO.
 * putEcoFmsCluster writes content, and getCuster reads it back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;

import java.io.IOException;

public class EcoFmsGetBundle extends AbstractGetBundle {

	public EcoFmsGetBundle() {
		this.bundleIdentifyer = 1020;
		this.dataType = DataType.INFO;
	}

	/**
	 * Throws ClassCastException if content was filled with a different type.
	 */
	public IAggregatedEcoFmsCluster getCuster() throws IOException,ClassNotFoundException {
		return (IAggregatedEcoFmsCluster) GenericJavaObjectSerializer
				.deserializeFromByte(this.content);
	}

	public void putEcoFmsCluster(IAggregatedEcoFmsCluster cluster) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(cluster);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
