/*
 * Binds DEVICEINFO XML to a snapshot with four optional sections, any of which may be null.
 * hasSignificantChanges compares this stored snapshot with a newer one section by section,
 * software first, then hardware, identity and networking, and stops at the first change.
 * checkDeviceInfo handles missing sections, and each section's own hasSignificantChanges decides
 * the rest.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.AbstractMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.IMaintenanceCommandVisitor;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DEVICEINFO", strict = false)
public class DeviceInfoMaintenanceCommand extends AbstractMaintenanceCommand {

    private static final long serialVersionUID = 7382760036137096737L;

    @Element(name = "HARDWARE", required = false)
    public HardwareDeviceInfo hardware;

    @Element(name = "IDENTITY", required = false)
    public IdentityDeviceInfo identity;

    @Element(name = "NETWORKING", required = false)
    public NetworkingDeviceInfo networking;

    @Element(name = "SOFTWARE", required = false)
    public SoftwareDeviceInfo software;

    /**
     * True if the stored section flags a change, or if only the new one exists; both null gives
     * false. A stored section with no new counterpart is left to the section itself: software
     * returns true, the others return false.
     */
    private boolean checkDeviceInfo(ISignificantChangesAware currentInfo, ISignificantChangesAware newInfo) {
        if (currentInfo != null && currentInfo.hasSignificantChanges(newInfo)) {
            return true;
        } else if (currentInfo == null && newInfo != null) {
            return true;
        }

        return false;
    }

    /**
     * newInfo must be non-null, because its fields are read directly.
     */
    public boolean hasSignificantChanges(DeviceInfoMaintenanceCommand newInfo) {
        if (checkDeviceInfo(this.software, newInfo.software)) {
            return true;
        }

        if (checkDeviceInfo(this.hardware, newInfo.hardware)) {
            return true;
        }

        if (checkDeviceInfo(this.identity, newInfo.identity)) {
            return true;
        }

        if (checkDeviceInfo(this.networking, newInfo.networking)) {
            return true;
        }

        return false;
    }

    @Override
    public void visit(IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }
}
