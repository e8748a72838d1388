/*
 * Wraps a TrailerTemperatureInfoResponse in a DataType.TRAILER_TEMPERATURE process bundle, stored
 * as serialized bytes in the inherited content. put writes the bytes and get deserializes and
 * casts them, and both pass checked errors on to the caller. Only the convenience constructor
 * catches the IOException from put, and it only logs it.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TrailerTemperatureInfoProcessBundle extends AbstractProcessBundle {

	public TrailerTemperatureInfoProcessBundle() {
		super();
		this.bundleIdentifyer = 1070;
		this.dataType = DataType.TRAILER_TEMPERATURE;
	}
	
	public TrailerTemperatureInfoProcessBundle(final TrailerTemperatureInfoResponse info) {
		this();
		// If serialization fails, the bundle is still created, just without a temperature payload.
		try {
			put(info);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}
	
	public TrailerTemperatureInfoResponse get() throws IOException, ClassNotFoundException {
		return (TrailerTemperatureInfoResponse) GenericJavaObjectSerializer.deserializeFromByte(content);
	}
	
	public void put(final TrailerTemperatureInfoResponse info) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(info);
	}
		
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}	
}
