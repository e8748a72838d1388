/*
 * Carries NotificationContent as serialized bytes in a DataType.NOTIFICATION process bundle. Both
 * accessors catch every exception and only log it, so getNotifcationContent returns null on
 * failure and setNotifcationContent leaves content unchanged.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.ui.notification.NotificationContent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

public class UpdateNotificationActivityProcessBundle extends AbstractProcessBundle {

	public UpdateNotificationActivityProcessBundle() {
		super();
		this.bundleIdentifyer = 1042;
		this.dataType = DataType.NOTIFICATION;
	}
	
	public NotificationContent getNotifcationContent() {
		NotificationContent notification = null;
		try{
			// Catching Exception also covers the ClassCastException thrown when content holds
			// another type, which likewise yields null.
			notification = (NotificationContent) GenericJavaObjectSerializer.deserializeFromByte(content);
		}catch (Exception e) {
			LogEx.e(e);
		}
		return notification;
	}
	
	public void setNotifcationContent(NotificationContent msgDef) {
		try{
			this.content = GenericJavaObjectSerializer.serializeToByte(msgDef);
		}catch (Exception e) {
			LogEx.e(e);
		}
	}
	
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
