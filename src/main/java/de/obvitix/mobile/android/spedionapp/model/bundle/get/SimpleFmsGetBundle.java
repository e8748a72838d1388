/*
 * Get bundle that carries SimpleFmsData as serialized bytes in the inherited content field.
 * putData serializes into that field and getData deserializes and casts back. The visitor reaches
 * it through its own visit overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.SimpleFmsData;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class SimpleFmsGetBundle extends AbstractGetBundle
{
    public SimpleFmsGetBundle()
    {
        super();
        super.bundleIdentifyer = 1044;
        super.dataType = DataType.INFO;
    }
    
    public SimpleFmsData getData() throws IOException, ClassNotFoundException
    {
        return (SimpleFmsData) GenericJavaObjectSerializer.deserializeFromByte(content);
    }
    
    public void putData(final SimpleFmsData simpleData) throws IOException
    {
        // Replaces any earlier content, so only the last putData call is kept.
        this.content = GenericJavaObjectSerializer.serializeToByte(simpleData);
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }
}
