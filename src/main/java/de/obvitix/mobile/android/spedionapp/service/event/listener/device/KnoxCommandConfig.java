/*
 * Serializable XML description of one Knox maintenance command: a required command name and
 * optional boolean and string parameters. getCommand turns these three values into an executable
 * command by way of a KnoxMaintenanceCommand.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.device;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "KnoxCommand", strict = false)
public class KnoxCommandConfig implements Serializable {

    private static final long serialVersionUID = 5358764316515386969L;

    /**
     * Required attribute; parsing fails if it is absent.
     */
    @Attribute(name = "commandName")
    private String commandName;

    /**
     * Boxed so that a missing attribute stays null rather than false.
     */
    @Attribute(name = "booleanParameter", required = false)
    private Boolean booleanParameter;

    @Attribute(name = "stringParameter", required = false)
    private String stringParameter;

    /**
     * Builds a new message on each call and returns what it builds; the result may be null, which
     * the listener treats as an unknown command.
     */
    public IKnoxMaintenanceCommand getCommand(IBundlePublisher bundlePublisher) {
        KnoxMaintenanceCommand dummyMessage = new KnoxMaintenanceCommand(commandName, booleanParameter, stringParameter);
        return dummyMessage.buildKnoxCommand(bundlePublisher);
    }

    public Boolean getBooleanParameter() {
        return booleanParameter;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getStringParameter() {
        return stringParameter;
    }


}
