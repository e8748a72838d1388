/*
 * Installs a downloaded update file in one of two ways: silently through a Knox MDM install
 * command, or by handing the file to the system installer through an activity intent. doTask takes
 * the MDM path only when isInstallViaMdmPossible holds. That path first checks free internal
 * storage against a threshold from the preferences, then reports success or failure as an action
 * message through sendUpdateEvent. MDM failures surface as AppUpdateException, which doTask
 * rethrows, while other exceptions are logged and swallowed.
 */
package de.obvitix.mobile.android.spedionapp.util.update.tasks;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.data.UpdateDescription;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.msg.MessageSenderService;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmInstallApplicationCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.update.AppUpdateException;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.AbstractUpdateTask;
import de.obvitix.mobile.android.spedionapp.util.update.tasks.defintion.UpdateTaskInfo;
import de.obvitix.mobile.base.utils.log.LogHelper;

import java.io.File;

import lombok.SneakyThrows;

public class InstallUpdateTask extends AbstractUpdateTask {
    /**
     * Bytes per megabyte, 1,048,576, used both for the storage threshold and for reporting free
     * storage in whole MB.
     */
    public static final int ONE_MB = 1024 * 1024;

    private void installViaAndroidIntent(UpdateTaskInfo updateTaskInfo, File targetFile) {
        Uri sourceUri = Uri.fromFile(targetFile);
        if (sourceUri != null) {
            // Builds a viewer intent for the file; the new-task flag lets it start from a context
            // that is not an Activity.
            Intent intent = AttachmentHelper.buildShowFileInDefaultViewerIntent(updateTaskInfo.context, targetFile,
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            // Above Android 6.0 the install-package action is used, otherwise a plain view action.
            if (DeviceInfoHelper.isAndroidVersionGreater6_0()){
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            }
            else {
                intent.setAction(Intent.ACTION_VIEW);
            }

            updateTaskInfo.context.startActivity(intent);
        }
    }

    private void installViaMdm(UpdateTaskInfo updateTaskInfo, File targetFile) throws AppUpdateException {
        try {
            // Threshold in MB, 500 by default.
            long minFreeStorageInMB = PrefsHelper.loadIntPref(updateTaskInfo.context, "UPDATE_VIA_MDM_MIN_FREE_STORAGE_IN_MB", 500);

            long freeStorage = FileHelper.getAvailableInternalMemorySize();

            writeLog("Try to install " + updateTaskInfo.updateDescription.getAppName(updateTaskInfo.context) + " via MDM. Min required free storage " + minFreeStorageInMB + " MB. FreeStorage ");

            // The comparison is strict and in bytes: with the default 500 MB, free space must
            // exceed 524,288,000 bytes, otherwise the low-storage event is sent and
            // NOT_ENOUGH_SPACE is thrown.
            if (freeStorage > minFreeStorageInMB * ONE_MB) {
                MdmInstallApplicationCommand command = new MdmInstallApplicationCommand(targetFile.getAbsolutePath());
                boolean installSuccessfull = KnoxCommandExecutor.executeCommand(command);

                if (!installSuccessfull) {
                    writeErrorLog("Install " + updateTaskInfo.updateDescription.getAppName(updateTaskInfo.context) + " via MDM failed");
                    sendUpdateEvent(StaticActionDefinitionTypes.UpdateInstalledByMdmFailed, updateTaskInfo.updateDescription, updateTaskInfo.context, freeStorage);
                    // The failure event is sent before throwing, so it is reported even though the
                    // caller then sees an exception.
                    throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.INSTALLATION_FAILURE);
                } else {
                    writeLog("Installed " + updateTaskInfo.updateDescription.getAppName(updateTaskInfo.context) + " via MDM successful");
                    sendUpdateEvent(StaticActionDefinitionTypes.UpdateInstalledByMdmSuccessful, updateTaskInfo.updateDescription, updateTaskInfo.context, freeStorage);
                }
            } else {
                writeErrorLog("Install " + updateTaskInfo.updateDescription.getAppName(updateTaskInfo.context) + " via MDM failed - Free Storage " + (freeStorage / ONE_MB) + " MB too low.");
                sendUpdateEvent(StaticActionDefinitionTypes.UpdateInstalledByMdmFailedLowStorage, updateTaskInfo.updateDescription, updateTaskInfo.context, freeStorage);
                throw new AppUpdateException(AppUpdateException.AppUpdateErrorCode.NOT_ENOUGH_SPACE);

            }
        } catch (AppUpdateException e) {
            // Rethrown so the generic handler below does not swallow it; any other exception is
            // only logged and the method returns normally.
            throw e;
        } catch (Exception e) {
            writeErrorLog("Installed " + updateTaskInfo.updateDescription.getAppName(updateTaskInfo.context) + " via MDM failed - " + e.getLocalizedMessage() + "\n" + LogHelper.getStackTrace(e));

            LogEx.e(e);
        }
    }

    public static boolean isInstallViaMdmPossible(UpdateDescription updateDescription, ContextWrapper context) {
        // All four conditions must hold; the command is built with a null path only to ask whether
        // the device supports it.
        return updateDescription != null && updateDescription.isEnableUpdateViaMDM() && KnoxServiceWorker.isKnoxELMAlreadyActivated(context) && KnoxCommandExecutor.checkIfCommandIsSupportedByDevice(new MdmInstallApplicationCommand(null));
    }

    /**
     * Reporting is best-effort: errors while building or sending the message are logged and never
     * propagate.
     */
    private void sendUpdateEvent(StaticActionDefinitionTypes actionDefinitionType, UpdateDescription updateDescription, ContextWrapper context, long freeStorage) {
        try {
            Action action = ActionDefinitionBuilder.getAction(actionDefinitionType, context);

            if (action != null && updateDescription != null) {
                updateDescription.addUpdateInfosAsAdditionalsToMsg(action, context);

                // Integer division truncates to whole MB, so 734,003,200 bytes is reported as 700.
                action.addAnyAttribute("FreeStorageInMB", "" + freeStorage / ONE_MB);
            }

            MessageSenderService.sendMessage(action, context);

        } catch (Exception ex) {
            LogEx.e("Exception: ", ex);
        }
    }

    /**
     * Installiert die neue App
     */
    @SneakyThrows
    @Override
    public boolean doTask(UpdateTaskInfo updateTaskInfo) {
        // @SneakyThrows lets the checked AppUpdateException propagate from this method without
        // being declared.
        try {
            // The base class resolves the file; a null result skips installation and the method
            // still returns true.
            File targetFile = getUpdateFile(updateTaskInfo.updateDescription, updateTaskInfo.context);
            if (targetFile != null) {

                LogEx.v("File = " + targetFile.getAbsolutePath());
                LogEx.v("File Size " + targetFile.length());

                if (isInstallViaMdmPossible(updateTaskInfo.updateDescription, updateTaskInfo.context)) {
                    installViaMdm(updateTaskInfo, targetFile);
                } else {
                    installViaAndroidIntent(updateTaskInfo, targetFile);
                }
            }
        } catch (AppUpdateException e) {
            // Rethrown so install failures reach the caller; other exceptions are logged and
            // ignored.
            throw e;
        } catch (Exception ex) {
            LogEx.e("installUpdate fehlgeschlagen", ex);
        }
        return true;
    }
}
