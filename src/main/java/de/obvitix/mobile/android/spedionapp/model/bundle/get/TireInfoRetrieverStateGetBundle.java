/*
 * Get bundle that carries a TireInfoRetrievingState as serialized bytes in the inherited content
 * field. putState serializes into that field and getState deserializes and casts back, so the
 * state must be put before it is read.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireInfoRetrievingState;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class TireInfoRetrieverStateGetBundle extends AbstractGetBundle
{
    public TireInfoRetrieverStateGetBundle()
    {
        super();
        super.bundleIdentifyer = 1066;
        // Uses DataType.INFO, unlike TireInfoGetBundle, which uses DataType.TIRE.
        this.dataType = DataType.INFO;
    }

    public TireInfoRetrievingState getState() throws IOException, ClassNotFoundException
    {
        // Throws ClassCastException if content holds anything other than a
        // TireInfoRetrievingState.
        return (TireInfoRetrievingState) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putState(final TireInfoRetrievingState _state) throws IOException
    {
        this.content = GenericJavaObjectSerializer.serializeToByte(_state);
    }

    @Override
    public void visit(final IGetBundleVisitor _visitor)
    {
        _visitor.visit(this);
    }
}
