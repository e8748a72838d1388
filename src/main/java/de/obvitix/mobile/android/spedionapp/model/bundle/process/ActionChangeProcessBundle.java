/*
 * Signals an action change by carrying one Action serialized with Java object serialization in the
 * inherited `content` bytes, tagged with identifier 1015 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

/**
 *
 * Process bundle to notice action change 
 *
 */
public class ActionChangeProcessBundle extends AbstractProcessBundle {
	
	public ActionChangeProcessBundle() {
		super();
		bundleIdentifyer = 1015;
		dataType = DataType.INFO;
	}

	// generic getters
	
	public Action getAction() throws IOException, ClassNotFoundException {
		// Deserializes `content` on every call, so each call returns a new Action instance; a
		// ClassCastException follows if the bytes hold a different class.
		return (Action) GenericJavaObjectSerializer.deserializeFromByte(content);
	}
	
	/**
	 * Overwrites any previous `content`; an IOException leaves the old bytes in place because the
	 * assignment happens only after serialization succeeds.
	 */
	public void putAction(Action action) throws IOException {
		content = GenericJavaObjectSerializer.serializeToByte(action);
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
