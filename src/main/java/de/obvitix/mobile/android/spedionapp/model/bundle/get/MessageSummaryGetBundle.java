/*
 * Get bundle that moves a MessageSummary as serialized bytes in the inherited content field.
 * putSummary serializes into that field. getSummary casts the deserialized object back and fails
 * with ClassCastException if the content holds another type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class MessageSummaryGetBundle extends AbstractGetBundle
{
    public MessageSummaryGetBundle()
    {
        super();
        super.bundleIdentifyer = 1007;
        super.dataType = DataType.INFO;
    }
    
    public MessageSummary getSummary() throws IOException, ClassNotFoundException
    {
        return (MessageSummary) GenericJavaObjectSerializer.deserializeFromByte(content);
    }
    
    public void putSummary(final MessageSummary messageSummary) throws IOException
    {
        content = GenericJavaObjectSerializer.serializeToByte(messageSummary);
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        // Selects the MessageSummaryGetBundle overload of the visitor.
        visitor.visit(this);
    }
}
