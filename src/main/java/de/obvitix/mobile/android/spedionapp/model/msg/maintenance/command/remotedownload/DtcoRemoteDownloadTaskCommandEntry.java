/*
 * Describes one remote download task read from the attributes of a remote_download_task element
 * and turns it into the matching task object. The download type picks which of three task classes
 * getRemoteDownloadTask builds. The scheduled time goes to every task, while the vehicle start and
 * end times go only to the two vehicle task types. Each built task gets true as its last
 * constructor argument.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.remotedownload;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.driver.DriverCardRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.vehicle.VehicleRemoteDownloadWithDetailedSpeedTask;
import de.obvitix.mobile.fms.apapter.cangine.download.DtcoDriverSlot;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "remote_download_task", strict = false)
public class DtcoRemoteDownloadTaskCommandEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Required, and it selects the branch taken in getRemoteDownloadTask.
     */
    @Attribute(name = "download_type")
    public DtcoRemoteDownloadTaskType remoteDownloadTaskType;

    @Attribute(name = "scheduled_time")
    public Date scheduledTime;

    /**
     * The optional window bounds are null when their attributes are absent and are passed on
     * unchanged.
     */
    @Attribute(name = "vehicle_download_start_time", required = false)
    public Date vehicleDownloadStartTime;

    @Attribute(name = "vehicle_download_end_time", required = false)
    public Date vehicleDownloadEndTime;

    /**
     * The context parameter is not read. A null download type makes the switch throw
     * NullPointerException. The four cases cover every constant, so a non-null type never returns
     * null.
     */
    public IRemoteDownloadTask getRemoteDownloadTask(ContextWrapper context) {

        IRemoteDownloadTask remoteDownloadTask = null;
        switch (remoteDownloadTaskType) {
            case DownloadDriver1CardData:
                remoteDownloadTask = new DriverCardRemoteDownloadTask(scheduledTime, DtcoDriverSlot.Driver1, true);
                break;
            case DownloadDriver2CardData:
                remoteDownloadTask = new DriverCardRemoteDownloadTask(scheduledTime, DtcoDriverSlot.Driver2, true);
                break;
            case DownloadVehicleDTCOData:
                remoteDownloadTask = new VehicleRemoteDownloadTask(scheduledTime, vehicleDownloadStartTime,
                        vehicleDownloadEndTime, true);
                break;
            case DownloadVehicleDTCODataWithDetailedSpeed:
                remoteDownloadTask = new VehicleRemoteDownloadWithDetailedSpeedTask(scheduledTime, vehicleDownloadStartTime,
                        vehicleDownloadEndTime, true);
                break;
        }

        return remoteDownloadTask;
    }

}
