/*
 * Sends an FMS adapter version update message only when new version infos are complete and differ
 * from the last ones sent. The last sent infos are kept in memory and in preferences under a fixed
 * key, so the comparison survives restarts.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.versioninfo;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.FmsAdapterInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class FmsAdapterVersionInfosSender {

    private final ContextWrapper context;
    private final IMainProcessingLogic mainProcessingLogic;

    /**
     * Stays null when nothing was stored or loading failed, which makes the next complete infos be
     * sent.
     */
    private FmsAdapterVersionInfos lastSendInfos = null;

    public FmsAdapterVersionInfosSender(ContextWrapper contextWrapper, IMainProcessingLogic mainProcessingLogic) {
        this.context = contextWrapper;
        this.mainProcessingLogic = mainProcessingLogic;

        this.loadLastSendInfos();
    }

    private boolean isNotNull(String value) {
        return !this.isNull(value);
    }

    /**
     * Treats an empty string the same as null, so empty version fields count as missing.
     */
    private boolean isNull(String value) {
        return value == null || value.equals("");
    }

    private void loadLastSendInfos() {
        try {
            lastSendInfos = PrefsHelper.loadObject(context, "FMS_ADAPTER_VERSION_INFO", null);
        } catch (Exception e) {
            LogEx.e("Loading of last infos failed", e);
        }
    }

    /**
     * Sends the message first, then records the infos in memory and in preferences.
     */
    private void send(FmsAdapterVersionInfos newInfos) {
        mainProcessingLogic.send(new FmsAdapterInfosUpdateMaintenanceMessage(newInfos));

        lastSendInfos = newInfos;
        PrefsHelper.saveObject(context, "FMS_ADAPTER_VERSION_INFO", newInfos);
        LogEx.v("FmsAdapterInfo - Send....");
    }

    /**
     * The address is not part of either completeness check, but it still takes part through
     * equals. For example, stored infos with a null address always differ, so each complete new
     * infos triggers a send.
     */
    private boolean versionInfoUpdateRequired(FmsAdapterVersionInfos oldInfos, FmsAdapterVersionInfos newInfos) {
        // new infos not useful - do nothing
        if (isNull(newInfos.getFmsAdapterType()) || isNull(newInfos.getFmsAdapterHardwareVersion()) || isNull(
                newInfos.getFmsAdapterSoftwareVersion())) {
            return false;
        }

        // old infos not set - do update
        if (oldInfos == null) {
            return true;
        }

        // infos set - but one does not contain useful data
        if (isNull(oldInfos.getFmsAdapterType()) || isNull(oldInfos.getFmsAdapterHardwareVersion()) || isNull(
                oldInfos.getFmsAdapterSoftwareVersion())) {
            return true;
        }

        // all infos set - update if they are not equal
        return !oldInfos.equals(newInfos);
    }

    /**
     * A null argument is ignored, and so are infos with a missing type or version.
     */
    public void checkAndSend(FmsAdapterVersionInfos newInfos) {

        if (newInfos == null) {
            return;
        }

        if (versionInfoUpdateRequired(lastSendInfos, newInfos)) {
            send(newInfos);
        }
    }
}
