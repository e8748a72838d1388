/*
 * Holds a MessageList in content using the list's own binary serialization instead of
 * GenericJavaObjectSerializer, with identifier 1000.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.list.MessageList;

import java.io.IOException;

public class AllGetBundle extends AbstractGetBundle {

	/**
	 * Assigns no data type here; a data type is only stored when the other constructor is used.
	 */
	public AllGetBundle() {
		this.bundleIdentifyer = 1000;
	}

	/**
	 * Calls this() first so that the identifier is set before the data type.
	 */
	public AllGetBundle(DataType dataType) {
		this();
		this.dataType = dataType;
	}

	public MessageList getList() throws IOException, ClassNotFoundException {
		return MessageList.deserializeFromBinary(this.content);
	}

	public void putList(MessageList msgList) throws IOException {
		this.content = msgList.serializeToBinary();
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
