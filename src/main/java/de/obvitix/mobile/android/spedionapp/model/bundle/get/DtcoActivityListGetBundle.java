/*
 * Holds an IDtcoActivityList serialized into content, with identifier 1025 and data type DTCO. put
 * stores the list, and get returns a newly deserialized copy.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;

import java.io.IOException;

public class DtcoActivityListGetBundle extends AbstractGetBundle {

	public DtcoActivityListGetBundle() {
		this.bundleIdentifyer = 1025;
		this.dataType = DataType.DTCO;
	}

	// The given type is ignored; this bundle always carries DTCO data
	public DtcoActivityListGetBundle(DataType type) {
		this();
	}

	/**
	 * Throws ClassCastException if the stored object does not implement IDtcoActivityList.
	 */
	public IDtcoActivityList get() throws IOException, ClassNotFoundException {
		return (IDtcoActivityList) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}

	/**
	 * Overwrites content, so only the most recent list is kept.
	 */
	public void put(IDtcoActivityList activityList) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(activityList);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}
}
