/*
 * Update task that copies the forced-update and silent-update flags from the stored preference and
 * the incoming update parameters into the update description. It only ever sets the flags to true
 * and never clears one. It returns true whatever happens.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;

public class ForcedAndSilentModeOverrideTask extends AbstractUpdateTask {




    /**
     * Prüft ob die forcedUpdateEnabled Flag laut Settings oder laut Message gesetzt ist und setzt dieses dann im
     * UpdateDescription Obj
     */
    @Override
    public boolean doTask(UpdateTaskInfo updateTaskInfo) {
        try {
            if (updateTaskInfo != null && updateTaskInfo.updateDescription != null) {
                // A stored preference of true decides the forced flag by itself; otherwise the
                // parameter flag or the description's own flag can enable it.
                boolean isForcedUpdateEnabled = PrefsHelper.loadBooleanPref(updateTaskInfo.context, "UPDATE_ENABLE_FORCED_UPDATES");

                if (!isForcedUpdateEnabled) {
                    isForcedUpdateEnabled = (updateTaskInfo.appUpdateParameter != null && updateTaskInfo.appUpdateParameter.enableForcedUpdate) || updateTaskInfo.updateDescription.isForcedUpdateEnabled();
                }

                if (isForcedUpdateEnabled) {
                    writeLog("isForcedUpdateEnabled=" + isForcedUpdateEnabled);
                    updateTaskInfo.updateDescription.setEnableForcedUpdate(isForcedUpdateEnabled);
                }

                // Because && binds tighter than ||, the description's own silent flag is enough on
                // its own, even when the parameters are null.
                boolean isSilentUpdate = updateTaskInfo != null && updateTaskInfo.appUpdateParameter != null && updateTaskInfo.appUpdateParameter.enableSilentUpdate || updateTaskInfo.updateDescription.isSilentUpdateEnabled();


                if (isSilentUpdate) {
                    writeLog("isSilentUpdateEnabled=" + isSilentUpdate);
                    updateTaskInfo.updateDescription.setEnableSilentUpdate(isSilentUpdate);
                }
            }

        } catch (Exception e) {
            LogEx.e(e);
        }
        // Returns true even when an exception was caught and logged.
        return true;
    }
}
