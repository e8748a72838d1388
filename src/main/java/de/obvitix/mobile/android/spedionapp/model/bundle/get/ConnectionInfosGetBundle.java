/*
 * Transports a ConnectionInfos object as serialized bytes, with identifier 1008 and data type
 * INFO. putSummary stores the object and getInfos casts the deserialized result back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class ConnectionInfosGetBundle extends AbstractGetBundle {

	public ConnectionInfosGetBundle() {
		this.bundleIdentifyer = 1008;
		this.dataType = DataType.INFO;
	}

	// The given type is ignored; this bundle always carries INFO data
	public ConnectionInfosGetBundle(DataType type) {
		this();
	}


	/**
	 * Throws ClassCastException if content holds something other than ConnectionInfos.
	 */
	public ConnectionInfos getInfos() throws IOException, ClassNotFoundException {
		return (ConnectionInfos) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}
	
	public void putSummary(ConnectionInfos connectionSummary) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(connectionSummary);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
