/*
 * Event that also reports a DataType, as TruckboxRawDataEvent does with FMS_RAW_DATA.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public interface IFmsEventWithDataTypeOverride extends IFmsEvent {
	DataType getDataType();
}
