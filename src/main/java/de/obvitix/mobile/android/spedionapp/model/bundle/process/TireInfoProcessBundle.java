/*
 * Transports a TireInfoForProcessing object in a DataType.TIRE process bundle, holding it only as
 * serialized bytes in the inherited content. The one-argument constructor and putTireInfo both
 * write those bytes, and getTireInfo deserializes and casts them on demand, passing IO and
 * class-loading errors on to the caller.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TireInfoProcessBundle extends AbstractProcessBundle
{
	public TireInfoProcessBundle()
	{
		super();
		this.bundleIdentifyer = 1065;
		this.dataType = DataType.TIRE;
	}

	public TireInfoProcessBundle(TireInfoForProcessing newMessage)
	{
		this();
		// Only IOException is caught here, so runtime exceptions thrown while serializing still
		// escape the constructor.
		try
		{
			putTireInfo(newMessage);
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

	public TireInfoForProcessing getTireInfo() throws IOException, ClassNotFoundException
	{
		return (TireInfoForProcessing) GenericJavaObjectSerializer.deserializeFromByte(content);
	}

	public void putTireInfo(TireInfoForProcessing newMessage) throws IOException
	{
		this.content = GenericJavaObjectSerializer.serializeToByte(newMessage);
	}

}
