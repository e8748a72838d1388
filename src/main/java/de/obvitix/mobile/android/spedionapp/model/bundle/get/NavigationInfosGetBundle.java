/*
 * Get bundle that carries NavigationInfos as serialized bytes in the inherited content field.
 * putInfos writes the bytes and getInfos rebuilds the object from them, so a reader sees only what
 * the last putInfos stored.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationInfos;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class NavigationInfosGetBundle extends AbstractGetBundle
{
    public NavigationInfosGetBundle()
    {
        super();
        super.bundleIdentifyer = 1028;
        super.dataType = DataType.INFO;
    }
    
    public NavigationInfos getInfos() throws IOException, ClassNotFoundException
    {
        // Throws ClassNotFoundException if the stored class cannot be loaded, and
        // ClassCastException if the bytes hold something other than NavigationInfos.
        return (NavigationInfos) GenericJavaObjectSerializer.deserializeFromByte(content);
    }
    
    public void putInfos(final NavigationInfos navigationInfos) throws IOException
    {
        content = GenericJavaObjectSerializer.serializeToByte(navigationInfos);
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }
}
