/*
 * Accumulates traffic counts per tag in the traffic statistics database and can log every stored
 * total. A caller passes a tag and a positive difference to addDiffToDB. That method reads the
 * current total and writes back the sum. printDB then lists each stored entry with its size
 * formatted for reading. The app's user id is taken from the context at construction time.
 */
package de.obvitix.mobile.android.spedionapp.util.traffic;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

import java.util.Map;

public class TrafficStatHelper {

    //////////////////////////////////////////////////////////////////////////////
    //// fields
    //////////////////////////////////////////////////////////////////////////////
    private final int uid;
    private final TrafficStatDatabase trafficStatDatabase;
    private long appTotal;
    private long appSend;
    private long appRecieved;
    private final Context context;
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// constructor
    //////////////////////////////////////////////////////////////////////////////
    public TrafficStatHelper(final Context context)
    {
        this.trafficStatDatabase = new TrafficStatDatabase(context);
        final ApplicationInfo applicationInfo = context.getApplicationInfo();

        // This is the app's Linux user id, read from its ApplicationInfo.
        this.uid = applicationInfo.uid;
        this.context = context;

    }

    //////////////////////////////////////////////////////////////////////////////
    //// add diff to db
    //////////////////////////////////////////////////////////////////////////////
    public void addDiffToDB(final String id, final long diff)
    {
        // Zero or negative differences are ignored, so stored totals only grow. For example, a
        // stored 1000 plus a diff of 250 is written back as 1250.
        if (diff > 0L) {
            final Long dbVal = trafficStatDatabase.read(id);
            // A tag with no stored row starts at the difference itself.
            if (dbVal == null) {
                trafficStatDatabase.write(id, diff);
            }
            else {
                trafficStatDatabase.write(id, dbVal+diff);
            }
        }

    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// print db
    //////////////////////////////////////////////////////////////////////////////
    public void printDB()
    {
        LogEx.v("Traffic State:");
        int i = 0;
        // Entries are numbered from 0 in the order readAll returns them.
        for (final Map.Entry<String, Long> entry : trafficStatDatabase.readAll().entrySet()) {
            // The stored count is passed through FileSizePrinter so it is logged as a readable
            // size, not as raw digits.
            LogEx.v("  Traffic State - "+i+" Count= "+FileSizePrinter.getFileSize(entry.getValue().longValue())+" Tag "+entry.getKey());
            ++i;
        }
    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// print
    //////////////////////////////////////////////////////////////////////////////
    public void print(final String number)
    {
    }
    //////////////////////////////////////////////////////////////////////////////

}
