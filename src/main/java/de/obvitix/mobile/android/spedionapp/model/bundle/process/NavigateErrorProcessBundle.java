/*
 * Carries a NavigationError as serialized bytes in content, with the INFO data type. putError
 * stores it, getError restores it, and visit dispatches to the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.navigation.base.destination.NavigationError;

import java.io.IOException;

public class NavigateErrorProcessBundle extends AbstractProcessBundle {

    public NavigateErrorProcessBundle() {
        super();
        this.bundleIdentifyer = 1029;
        dataType = DataType.INFO;
    }

    public NavigationError getError() throws IOException, ClassNotFoundException {
        // Serializer exceptions are not caught here. A stored object of another type fails the
        // cast with ClassCastException.
        return (NavigationError) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putError(NavigationError error) throws IOException {
        // An IOException leaves the previous content in place.
        content = GenericJavaObjectSerializer.serializeToByte(error);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
