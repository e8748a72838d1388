/*
 * Carries one changed DTCO state event as Java-serialized bytes in `content`, under identifier
 * 1034 and data type DTCO; `putEvent` writes the event and `getEvent` reads it back.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.IDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

/**
 * Process bundle for changed dtco states.
 *
 */
public class DtcoStateEventProcessBundle extends AbstractProcessBundle {

	/**
	 * Constructor.
	 */
	public DtcoStateEventProcessBundle() {
		super();
		bundleIdentifyer = 1034;
		dataType = DataType.DTCO;
	}

	// generic getters

	public IDtcoStateEvent getEvent() throws IOException, ClassNotFoundException {
		// Each call deserializes again, so callers get a new object per call and must handle
		// IOException and ClassNotFoundException.
		return (IDtcoStateEvent) GenericJavaObjectSerializer.deserializeFromByte(content);
	}

	/**
	 * Serializes the event into `content`; the event's class must be serializable by
	 * GenericJavaObjectSerializer or IOException is thrown.
	 */
	public void putEvent(final IDtcoStateEvent event) throws IOException {
		content = GenericJavaObjectSerializer.serializeToByte(event);
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
}
