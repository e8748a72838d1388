/*
 * Carries NotificationContent as serialized bytes in content, tagged NOTIFICATION.
 * setNotifcationContent writes it, getNotifcationContent reads it back, and visit dispatches to
 * the visitor. Both accessors log failures instead of throwing.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationContent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

public class StopNotificationActivityProcessBundle extends AbstractProcessBundle {

    public StopNotificationActivityProcessBundle() {
        super();
        this.bundleIdentifyer = 1041;
        this.dataType = DataType.NOTIFICATION;
    }

    public NotificationContent getNotifcationContent() {
        // Any exception, including a failed cast, is logged and turns into a null return, so
        // callers must check for null.
        try {
            return (NotificationContent) GenericJavaObjectSerializer.deserializeFromByte(content);
        } catch (Exception e) {
            LogEx.e(e);
        }
        return null;
    }

    public void setNotifcationContent(NotificationContent notificationContent) {

        // If serialization fails, the error is logged and content keeps its previous value.
        try {
            this.content = GenericJavaObjectSerializer.serializeToByte(notificationContent);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    @Override
    public void visit(IProcessBundleVisitor processBundleVisitor) {
        processBundleVisitor.visit(this);
    }

}
