/*
 * Fetches time info from the server through the REST client and rates it against two thresholds
 * from preferences. The result is OK when the difference lies within both bounds, WRONG when it
 * exceeds one, and UNKOWN when fetching or parsing fails.
 */
package de.obvitix.mobile.android.spedionapp.service.device.time;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class TimeCheck {
    public TimeCheckResult run(ContextWrapper context) {
        TimeCheckResult result = new TimeCheckResult();
        result.setState(TimeCheckState.UNKOWN);


        RestfulSimpexClient client = RestfulSimpexClient.createClient(context);

        try {
            final TimeInfos serverTime = client.getServerTime(context);
            result.setTimeinfo(serverTime);
            // Integer.decode also accepts hex and octal forms. With both limits at 60, a diff of
            // 90 is slow, -90 < -60 is fast, and 30 passes.
            if (serverTime.getDiff() > Integer.decode(PrefsHelper.loadPref(context, "TIMECHECK_MAX_DIFF_DEVICE_CLOCK_IS_SLOW"))) {
                LogEx.v("TimeCheck: slow ");
                result.setState(TimeCheckState.WRONG);
            } else if (serverTime.getDiff() < -Integer.decode(PrefsHelper.loadPref(context, "TIMECHECK_MAX_DIFF_DEVICE_CLOCK_IS_FAST"))) {
                LogEx.v("TimeCheck: fast");
                result.setState(TimeCheckState.WRONG);
            }

            // OK is set only when neither threshold check marked the result WRONG.
            if (result.getState() == TimeCheckState.UNKOWN) {
                result.setState(TimeCheckState.OK);
            }
        } catch (Exception e) {
            LogEx.e("Verbindung mit NTP-Server zum Zeitvergleich fehlgeschlagen", e);
        }

        return result;
    }
}
