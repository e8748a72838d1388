/*
 * Runs a configured Knox command when an event fires, but only while the MDM_KNOX_ACTIVE
 * preference is set. The command is built from the config on each event and posted to a Handler
 * with the config's delay. A failed run is logged, and both outcomes are reported through
 * KnoxResponseSender. A newer event cancels a run that is still pending, and stop cancels it as
 * well, so at most one run waits at a time.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxResponseSender;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class KnoxCommandEventListener extends AbstractEventListener<KnoxCommandEventListenerConfig> {

    private final IBundlePublisher bundlePublisher;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so that thread
     * must have one, and commands run on that thread.
     */
    private final Handler handler = new Handler();
    private IMainProcessingLogic mainProcessingLogic;
    /**
     * Last scheduled run, kept so that a later event or stop can cancel it before it fires.
     */
    private Runnable commandExecutionRunnable;
    private ContextWrapper contextWrapper;

    public KnoxCommandEventListener(KnoxCommandEventListenerConfig config, IBundlePublisher bundlePublisher, IMainProcessingLogic mainProcessingLogic, ContextWrapper contextWrapper) {
        super(config);
        this.bundlePublisher = bundlePublisher;
        this.mainProcessingLogic = mainProcessingLogic;
        this.contextWrapper = contextWrapper;
    }

    @Override
    public void start() {}

    @Override
    public void stop() {
        if (commandExecutionRunnable != null) {
            handler.removeCallbacks(commandExecutionRunnable);
        }
    }

    @Override
    public void onEvent(IEventInfo eventInfo) {
        Context context = ExtendedObvitixApplication.getAppContext();
        // The command is built before the Knox check, so it is built even when nothing will run.
        final IKnoxMaintenanceCommand command = getConfig().getCommand(bundlePublisher);
        if (PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE")) {
            if (command != null) {
                KnoxLogFileWriter.writeLogFile("Execute command from EventEngine: " + command.getClass().getSimpleName());
                // Cancels a run that has not fired yet, so two quick events lead to one run with
                // the newer command instead of two.
                if (commandExecutionRunnable != null) {
                    handler.removeCallbacks(commandExecutionRunnable);
                }
                commandExecutionRunnable = new Runnable() {
                    public void run() {
                        boolean success = KnoxCommandExecutor.executeCommand(command);
                        if (!success) {
                            KnoxLogFileWriter.writeLogFile("Failed to Execute command from EventEngine: " + getConfig().getCommandName());
                        }
                        // The response is sent whether or not the command succeeded.
                        KnoxResponseSender.sendResponse(command, success, mainProcessingLogic, contextWrapper);
                    }
                };
                // With the default delay of 0 the run is still queued on the handler rather than
                // executed inline.
                handler.postDelayed(commandExecutionRunnable, getConfig().getDelay());
            }
            else {
                LogEx.e("Failed to Execute command from EventEngine: " + getConfig().getCommandName());
                KnoxLogFileWriter.writeLogFile("Unknown command: " + getConfig().getCommandName());
            }
        } else {
            KnoxLogFileWriter.writeLogFile("Did not execute EventEngine command because Knox is not active");
        }
    }

    @Override
    public void onEventUpdate(IEventInfo eventInfo) {}

    @Override
    public void onEventFinished(IEventInfo eventInfo) {}

    @Override
    public void onEventTimeout(IEventInfo eventInfo) {}

}
