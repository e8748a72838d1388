/*
 * Carries a navigation destination and its not-found reason as Java-serialized bytes in content,
 * tagged INFO. putDestination writes the object, getDestination reads it back, and visit
 * dispatches to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;

import java.io.IOException;

public class NavigateDestinationNotFoundProcessBundle extends AbstractProcessBundle {

    public NavigateDestinationNotFoundProcessBundle() {
        super();
        this.bundleIdentifyer = 1027;
        dataType = DataType.INFO;
    }

    public INavigationDestinationWithNotFoundReason getDestination() throws IOException, ClassNotFoundException {
        // IOException and ClassNotFoundException from the serializer reach the caller. If content
        // holds another type, the cast throws ClassCastException.
        return (INavigationDestinationWithNotFoundReason) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putDestination(INavigationDestinationWithNotFoundReason destination) throws IOException {
        // Replaces any earlier content. On IOException, content keeps its previous value.
        content = GenericJavaObjectSerializer.serializeToByte(destination);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
