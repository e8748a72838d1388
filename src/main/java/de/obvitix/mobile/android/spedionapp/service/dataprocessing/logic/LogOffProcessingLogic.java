/*
 * Watches transmitted messages and, when the transmitted one is a vehicle-and-driver logout
 * maintenance message, logs this and deletes the stored driver and vehicle through LogOutHelper,
 * using the context passed at construction.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessageTransmittedListener;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.VehicleAndDriverLogoutMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class LogOffProcessingLogic implements
        IMessageTransmittedListener {

    private final ContextWrapper context;

    public LogOffProcessingLogic(ContextWrapper context) {
        this.context = context;
    }

    @Override
    public void onMessageTransmitted(IMessage message) {
        // Every other message type is ignored, so deletion runs only after the logout message
        // itself has gone out.
        if (message instanceof VehicleAndDriverLogoutMaintenanceMessage) {
            LogEx.i("Vehicle wurde entfernt.");
            LogOutHelper.deleteDriverAndVehicle(context);
        }
    }
}
