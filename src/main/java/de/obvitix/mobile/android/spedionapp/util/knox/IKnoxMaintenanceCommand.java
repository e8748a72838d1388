/*
 * Interface for Knox commands that a maintenance message can start: the command gives a name for
 * itself and takes its values from the message.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;

public interface IKnoxMaintenanceCommand extends IKnoxCommand
{
    public String getMaintenanceCommandName();

    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand maintenanceCommand, IBundlePublisher publisher);
}
