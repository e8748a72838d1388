/*
 * Carries a notification id as a serialized Integer in content, tagged INFO. The int constructor
 * stores it through putEvent, getNotificationId reads it back, and visit dispatches to the
 * visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class NotificationCancelProcessBundle extends AbstractProcessBundle {

    public NotificationCancelProcessBundle(int notificationId) {
        this();
        try {
            // A serialization failure is only logged, so the bundle is still built without an id.
            putEvent(notificationId);
        } catch (IOException e) {
            LogEx.e(e);
        }
    }

    public NotificationCancelProcessBundle() {
        super();
        this.bundleIdentifyer = 1037;
        dataType = DataType.INFO;
    }

    public int getNotificationId() throws IOException, ClassNotFoundException {
        // The cast to Integer matches the boxing done in putEvent, and the result is then unboxed
        // to int.
        return (Integer) GenericJavaObjectSerializer.deserializeFromByte(content);
    }

    public void putEvent(int notificationId) throws IOException {
        // The int is autoboxed to Integer before it is serialized.
        content = GenericJavaObjectSerializer.serializeToByte(notificationId);
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
