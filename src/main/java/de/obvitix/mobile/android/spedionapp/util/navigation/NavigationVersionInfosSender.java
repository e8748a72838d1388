/*
 * Sends the navigation version infos as a maintenance message only when they are complete and
 * differ from the last sent copy. That copy is kept in memory and stored in preferences under a
 * fixed key. The constructor reloads the stored copy, so a restart does not resend unchanged
 * infos. checkAndSend is the entry point; it filters, and send transmits and records.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.NaviInfosUpdateMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class NavigationVersionInfosSender {

    private final ContextWrapper context;
    private final IMainProcessingLogic mainProcessingLogic;
    /**
     * Stays null when nothing was stored or loading failed, which makes the next complete infos
     * count as new.
     */
    private NavigationVersionInfos lastSendInfos = null;

    public NavigationVersionInfosSender(ContextWrapper context, IMainProcessingLogic mainProcessingLogic) {
        this.context = context;
        this.mainProcessingLogic = mainProcessingLogic;
        loadLastSendInfos();
    }

    /**
     * Treats an empty string the same as null, so blank serials or version codes count as missing.
     */
    private boolean isNull(String value) {
        return (value == null || value.equals(""));
    }

    private boolean isNotNull(String value) {
        return !isNull(value);
    }

    private void loadLastSendInfos() {
        try {
            lastSendInfos = PrefsHelper.loadObject(context, "NAVI_VERSION_INFO_PARSED", null);
        } catch (Exception e) {
            LogEx.e("Loading of last infos failed", e);
        }
    }

    /**
     * The message is handed over first, and only then are the memory and preference copies
     * updated, so the comparison baseline always matches what was last passed to send.
     */
    private void send(NavigationVersionInfos infos) {
        {
            NaviInfosUpdateMaintenanceMessage msg = new NaviInfosUpdateMaintenanceMessage(infos);
            mainProcessingLogic.send(msg);
        }

        lastSendInfos = infos;
        PrefsHelper.saveObject(context, "NAVI_VERSION_INFO_PARSED", infos);
        LogEx.v("Send Navi Infos ...");
    }

    private boolean versionInfoUpdateRequired(NavigationVersionInfos lastInfos, NavigationVersionInfos newInfos) {
        // Both serial and version code must be present; for example, infos with a serial but an
        // empty version code are never sent, whatever was sent before.
        if (isNull(newInfos.getNaviSerial()) || isNull(newInfos.getNaviVersionCode())) {
            return false;
        }

        if (lastInfos == null) {
            return true;
        } else if (isNull(lastInfos.getNaviSerial()) || isNull(lastInfos.getNaviVersionCode())) {
            return true;
        } else {
            // A missing wrapper or map version matches only a missing one, so unchanged infos are
            // not sent again.
            return !lastInfos.equals(newInfos);
        }
    }

    /**
     * A null navigation info, or one without version infos, is ignored.
     */
    public void checkAndSend(NavigationInfos naviInfo) {
        if (naviInfo != null) {
            NavigationVersionInfos infos = naviInfo.getNaviVersionInfos();
            if (infos != null && versionInfoUpdateRequired(lastSendInfos, infos)) {
                send(infos);
            }
        }
    }
}
