/*
 * Carries a BatteryInfo serialized into content with GenericJavaObjectSerializer. The only
 * constructor fixes identifier 1009 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfo;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class BatteryInfosGetBundle extends AbstractGetBundle {

	public BatteryInfosGetBundle() {
		this.bundleIdentifyer = 1009;
		this.dataType = DataType.INFO;
	}
	

	/**
	 * Each call deserializes a new object, so changes to the returned info do not alter content.
	 */
	public BatteryInfo getInfos() throws IOException, ClassNotFoundException {
		return (BatteryInfo) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}
	
	public void putInfo(BatteryInfo connectionSummary) throws IOException {
		this.content = GenericJavaObjectSerializer.serializeToByte(connectionSummary);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
