/*
 * Writes each event as one semicolon-separated line to a log file, with a config flag per event
 * kind deciding whether it is written. Each callback passes a fixed action label to writeAsCSV,
 * which builds the row from the current time, that label and the event's additional values, and
 * sometimes writes a header row first. The row counter is the only state and is shared by all
 * event kinds, so headers are spaced by the total number of rows, not per kind.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.log;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class CSVLogEventListener extends AbstractEventListener<CSVLogEventListenerConfig> {

    /**
     * Data rows written so far; a header is due whenever this is a multiple of the header
     * interval.
     */
    private int cnt = 0;

    public CSVLogEventListener(CSVLogEventListenerConfig config) {
        super(config);
        LogEx.v("Start");
    }

    private void writeAsCSV(IEventInfo eventInfo, String eventKind) {
        StringBuilder sb = new StringBuilder();
        // With the default interval 100, a header is written at cnt 0 and cnt 100, so before rows
        // 1 and 101. A null interval turns headers off, and 0 throws ArithmeticException from the
        // modulo. Column names come from the current event's keys, in the map's iteration order.
        if (getConfig().getHeaderIntervall() != null && cnt % getConfig().getHeaderIntervall() == 0) {
            sb.append("Time");
            sb.append(";");
            sb.append("Action");
            sb.append(";");
            if (eventInfo.getAdditionalValues() != null) {
                for (Map.Entry<String, String> entry : eventInfo.getAdditionalValues().entrySet()) {
                    sb.append(entry.getKey());
                    sb.append(";");
                }
            }
            writeLog(sb.toString());
            // A fresh builder keeps the header text out of the data row that follows.
            sb = new StringBuilder();
        }
        sb.append(DateUtilities.getActDateTimeString());
        sb.append(";");
        sb.append(eventKind);
        sb.append(";");
        if (eventInfo.getAdditionalValues() != null) {
            for (Map.Entry<String, String> entry : eventInfo.getAdditionalValues().entrySet()) {
                sb.append(entry.getValue());
                sb.append(";");
            }
        }
        writeLog(sb.toString());
        cnt++;
    }

    private void writeLog(String text) {
        LogEx.v("WriteLog " + text);
        // The formatter returns only the message plus CRLF, so each call adds one bare line. The
        // default of 256 KB gives 256*1024/10 = 26214 by integer division, passed along with the
        // count 10.
        LogFileWriter.writeBasic(text, getConfig().getDir(), getConfig().getFilename(), new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getMessage() + "\r\n";
            }
        }, getConfig().getMaxFileSizeInKB() * 1024 / 10, 10);
    }

    @Override
    public void onEvent(IEventInfo info) {
        if (getConfig().writeLogOnStart) {
            writeAsCSV(info, "Event");
        }
    }

    @Override
    public void onEventFinished(IEventInfo info) {
        if (getConfig().writeLogOnEnd) {
            writeAsCSV(info, "Finished");
        }
    }

    @Override
    public void onEventTimeout(IEventInfo info) {
        if (getConfig().writeLogOnTimeout) {
            writeAsCSV(info, "Timeout");
        }
    }

    @Override
    public void onEventUpdate(IEventInfo info) {
        if (getConfig().writeLogOnUpdate) {
            writeAsCSV(info, "Update");
        }
    }
}
