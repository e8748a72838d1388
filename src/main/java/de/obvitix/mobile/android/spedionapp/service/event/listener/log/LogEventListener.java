/*
 * Writes a plain-text line to a log file for each event that happens or finishes, followed by the
 * event's additional values, and a bare line on timeout. Every callback goes through writeLog,
 * which echoes the text to the verbose log and then appends it to the file named in the config.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Map;

public class LogEventListener extends AbstractEventListener<LogEventListenerConfig> {

    public LogEventListener(LogEventListenerConfig config) {
        super(config);
    }

    /**
     * Gives "" for a null info or a null map; otherwise a newline followed by key=value; pairs,
     * such as "\nspeed=80;" for a single entry.
     */
    private String getAdditionalDataString(IEventInfo info) {
        if (info != null && info.getAdditionalValues() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (Map.Entry<String, String> entry : info.getAdditionalValues().entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue() + ";");
            }
            return sb.toString();
        }
        return "";
    }

    private void writeLog(String text) {
        LogEx.v("WriteLog " + text);
        LogFileWriter.write(text, getConfig().getDir(), getConfig().getFilename());
    }

    @Override
    public void onEvent(IEventInfo info) {
        writeLog("Event happened" + getAdditionalDataString(info));
    }

    @Override
    public void onEventFinished(IEventInfo info) {
        writeLog("Event finished" + getAdditionalDataString(info));
    }

    @Override
    public void onEventTimeout(IEventInfo info) {
        // Unlike the other callbacks, additional values are not added here.
        writeLog("Event timeout");
    }
}
