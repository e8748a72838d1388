/*
 * Holds TrailerBoxData as serialized bytes in a DataType.BLE_DATA process bundle. setData and
 * getData handle errors themselves: they log the failure and return normally, so callers never see
 * checked exceptions.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TrailerBoxDataProcessBundle extends AbstractProcessBundle {

	public TrailerBoxDataProcessBundle()
	{
		super();
		this.bundleIdentifyer = 1056;
		this.dataType = DataType.BLE_DATA;
	}

	public TrailerBoxData getData()
	{
		try
		{
			// If deserialization or class loading fails, the method returns null, so callers must
			// check the result for null.
			return (TrailerBoxData) GenericJavaObjectSerializer.deserializeFromByte(content);
		}
		catch (IOException | ClassNotFoundException e)
		{
			LogEx.e(e);
			return null;
		}
	}

	public void setData(TrailerBoxData data)
	{
		try
		{
			// On IOException content is left unchanged, so an earlier payload survives a failed
			// set.
			this.content = GenericJavaObjectSerializer.serializeToByte(data);
		}
		catch (IOException e)
		{
			LogEx.e(e);
		}
	}

	@Override
	public void visit(IProcessBundleVisitor visitor)
	{
		visitor.visit(this);
	}

}
