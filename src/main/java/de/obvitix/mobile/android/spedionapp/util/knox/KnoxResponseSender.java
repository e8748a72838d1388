/*
 * Reports the outcome of a Knox maintenance command by sending an action through the main
 * processing logic.
 */
package de.obvitix.mobile.android.spedionapp.util.knox;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxShutdownCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class KnoxResponseSender {
    public static void sendResponse(IKnoxMaintenanceCommand command, boolean success, IMainProcessingLogic logic, ContextWrapper ctx) {
        try {
            // The action type defaults to success or failure from the flag. A restart or shutdown
            // command replaces it with its own "done" type whatever the flag says. Example: a
            // KnoxShutdownCommand with success false is still sent as KnoxShutdownCommandDone.
            StaticActionDefinitionTypes type = success ? StaticActionDefinitionTypes.KnoxCommandDoneSuccessful : StaticActionDefinitionTypes.KnoxCommandDoneFail;

            if (command instanceof KnoxRestartCommand) {
                type = StaticActionDefinitionTypes.KnoxRestartCommandDone;
            } else if (command instanceof KnoxShutdownCommand) {
                type = StaticActionDefinitionTypes.KnoxShutdownCommandDone;
            }

            Action action = ActionDefinitionBuilder.getAction(type, ctx);

            // The command's maintenance name is attached under the "Command" attribute.
            action.addAnyAttribute("Command", command.getMaintenanceCommandName());

            logic.send(action);
        } catch (Exception e) {
            LogEx.e(e);
            KnoxLogFileWriter.writeLogFile("Failed to send response:" + e.getMessage());
        }
    }
}
