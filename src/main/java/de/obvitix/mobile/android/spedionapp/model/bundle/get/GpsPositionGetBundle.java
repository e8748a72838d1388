/*
 * Get bundle that carries a GpsInfo as serialized bytes in the inherited content field. putGpsInfo
 * fills that field and getPostion reads it back, so put must run before get on the same data.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class GpsPositionGetBundle extends AbstractGetBundle
{
    public GpsPositionGetBundle()
    {
        super();
        super.bundleIdentifyer = 1006;
        super.dataType = DataType.INFO;
    }
    
    public GpsInfo getPostion() throws IOException, ClassNotFoundException
    {
        return (GpsInfo) GenericJavaObjectSerializer.deserializeFromByte(content);
    }
    
    public void putGpsInfo(final GpsInfo gpsInfo) throws IOException
    {
        content = GenericJavaObjectSerializer.serializeToByte(gpsInfo);
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        // Double dispatch: passing this selects the GpsPositionGetBundle overload of the visitor.
        visitor.visit(this);
    }
}
