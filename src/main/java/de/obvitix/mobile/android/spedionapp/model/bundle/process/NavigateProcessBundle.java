/*
 * Carries an optional navigation destination as serialized bytes in content, tagged INFO.
 * hasDestination tells callers whether getDestination has anything to read, and visit dispatches
 * to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

import java.io.IOException;

public class NavigateProcessBundle extends AbstractProcessBundle {

    public NavigateProcessBundle() {
        super();
        this.bundleIdentifyer = 1026;
        dataType = DataType.INFO;
    }

    public INavigationDestination getDestination() throws IOException, ClassNotFoundException {
        // Exceptions from deserialization or the cast reach the caller, so check hasDestination
        // first.
        return (INavigationDestination) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public boolean hasDestination() {
        // Checks bytes only and does not deserialize: null content gives false, a zero-length
        // array gives false, and any non-empty array gives true.
        return (content != null && content.length > 0);
    }

    public void putDestination(INavigationDestination destination) throws IOException {
        content = GenericJavaObjectSerializer.serializeToByte(destination);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
