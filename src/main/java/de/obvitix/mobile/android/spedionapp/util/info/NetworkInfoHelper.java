/*
 * Static helpers that read Android connectivity and per-uid traffic counters and format them as
 * text. getNetworkUsageStats gathers per-app byte counts, either from the Knox helper or from
 * TrafficStats over all installed apps. It drops apps with no traffic and passes the rest to
 * NetworkUsageSummary for a sorted report. The own-app methods report this process's uid since
 * boot, and writeNetworkTrafficLog appends that text to NetworkUsageLog.txt on a background
 * thread. startTag and stopTag bracket work on one thread so TrafficStats counts its traffic under
 * a category.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxNetworkStatsHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetworkInfoHelper {

    //Consts
    public static final int NETWORK_TRAFFIC_TAG_RESTFUL_SIMPEX_CLIENT = 1;
    /**
     * Tag values passed to startTag; each category needs a distinct value so its traffic is
     * counted apart from the others.
     */
    public static final int NETWORK_TRAFFIC_TAG_ATTACHMENT_DOWNLOAD = 2;
    public static final int NETWORK_TRAFFIC_TAG_ATTACHMENT_UPLOAD = 3;
    public static final int NETWORK_TRAFFIC_TAG_DOCUMENT_MANAGEMENT = 4;
    public static final int NETWORK_TRAFFIC_TAG_OBVITIX_UPDATER = 5;
    public static final int NETWORK_TRAFFIC_TAG_TIME_NTP = 6;
    public static final int NETWORK_TRAFFIC_TAG_MQTT = 7;

    /**
     * Package-visible entry point that routes a message to the network usage log file.
     */
    static void logMessage(String logMessage){
        writeLog(logMessage);
    }

    /**
     * Boot time is wall-clock now minus the time since boot, sleep included; e.g. now 1,000,000 ms
     * and elapsed 400,000 ms gives 600,000 ms. The result moves if the wall clock is changed.
     */
    public static Date getBootTime(){
        return new Date((new Date()).getTime() - SystemClock.elapsedRealtime());
    }

    public static Date getBootTimeWithDroppedMillis(){
        long value = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // Integer division then multiplication truncates to whole seconds: 1,234,567 ms becomes
        // 1,234,000 ms.
        value = value / 1000 * 1000;
        Date bootTime = new Date(value);
        return bootTime;
    }

    /**
     * Returns null when there is no active network, so callers must check it.
     */
    public static NetworkInfo getNetworkInfo(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork;
    }

    public static String getNetworkUsageStats(final Context context, final Integer limitResultSize, boolean knoxAPI){
        String networkUsageDetails;
        ArrayList<NetworkUsageItem> items;

        // The Knox source is used only when the caller asks for it and the helper reports it
        // available; otherwise the Android API fallback runs.
        if(knoxAPI && KnoxNetworkStatsHelper.isAvailable(context)){
            items = KnoxNetworkStatsHelper.getNetworkUsageWithKnoxAPI(context);
        }else{
            items = getNetworkUsageWithAndroidAPI(context);
        }

        if(items != null && items.size() > 0){

            // Removes apps with zero bytes in both directions; if all are removed, the summary
            // shows zero totals and no app lines.
            items = CollectionHelper.filter(items, i -> i.getBytesReceived() > 0 || i.getBytesSend() > 0 );
            NetworkUsageSummary sum = new NetworkUsageSummary(items);
            networkUsageDetails = sum.toString(limitResultSize);
        }else{
            // Reached when the source returned null or an empty list.
            networkUsageDetails = "No Data available.";
        }
        return networkUsageDetails;
    }

    /**
     * Builds one item per installed app from the per-uid TrafficStats counters, labelled with the
     * app's process name. It returns an empty list, never null, when nothing is installed or
     * listed.
     */
    private static ArrayList<NetworkUsageItem> getNetworkUsageWithAndroidAPI(Context context) {
        long received = 0;
        long send = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> installedApplications = pm.getInstalledApplications (PackageManager.GET_META_DATA);
        ArrayList<NetworkUsageItem> items = new ArrayList<NetworkUsageItem>();

        if(installedApplications != null && installedApplications.size() > 0) {
            for (ApplicationInfo item : installedApplications) {
                received = TrafficStats.getUidRxBytes(item.uid);
                send = TrafficStats.getUidTxBytes(item.uid);

                items.add(new NetworkUsageItem(item.processName, received, send));
            }
        }
        return items;
    }

    /**
     * Reports only this process's uid, with a header giving the boot time as the start of the
     * counting period. Any exception is turned into the returned text rather than thrown.
     */
    public static String getObvitixAppNetworkUsageStat(){
        String networkUsageDetails;
        try{
            long received = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            long send = TrafficStats.getUidTxBytes(android.os.Process.myUid());

            NetworkUsageItem item = new NetworkUsageItem("ObvitixApp", received, send);

            networkUsageDetails = "NetworkTraffic (since "+ DateUtilities.toString(NetworkInfoHelper.getBootTime()) +")\r\n";
            networkUsageDetails+= item.getLineString();
        }catch (Exception e){
            networkUsageDetails = "Exception while reading traffic: " + e.getMessage();
        }
        return networkUsageDetails;
    }

    /**
     * Flattens the multi-line report: CRLF becomes ": ", double tabs become "|", and remaining
     * tabs vanish. Double tabs must be replaced before single tabs, or the separators would be
     * deleted. Example: "NetworkTraffic (since X)\r\n\tTotal: 1.000\t\tRx: 0.500" becomes
     * "NetworkTraffic (since X): Total: 1.000|Rx: 0.500".
     */
    public static String getObvitixAppNetworkUsageStatSingleLine(){
        final String searhText = "\r\n";
        final String replaceText = ": ";
        final String searhText2 = "\t\t";
        final String replaceText2 = "|";
        final String searhText3 = "\t";
        final String replaceText3 = "";

        String networkUsageDetails = getObvitixAppNetworkUsageStat();
        networkUsageDetails = networkUsageDetails.replace(searhText, replaceText);
        networkUsageDetails = networkUsageDetails.replace(searhText2, replaceText2);
        networkUsageDetails = networkUsageDetails.replace(searhText3, replaceText3);
        return networkUsageDetails;
    }

    public static boolean hasUnreliableKnoxNetworkInfo(){
        // The result comes only from the DeviceInfoHelper version check; true means Knox figures
        // are treated as unreliable.
        boolean unreliable = DeviceInfoHelper.isAndroidVersionGreater10_0();
        return unreliable;
    }

    public static boolean isConnectedToInternet(Context context) {
        // Stays false when there is no active network.
        boolean isConnected = false;
        NetworkInfo info = getNetworkInfo(context);
        if (info != null) {
            isConnected = info.isConnected();
        }
        return isConnected;
    }

    /**
     * Divides by 1024 twice and prints three decimals with US symbols, so the separator is always
     * a dot; e.g. 1,572,864 bytes gives "1.500" and 0 gives "0.000".
     */
    public static String roundDoubleToMB(double k){
        DecimalFormat numberFormat = new DecimalFormat("###0.000",new DecimalFormatSymbols(Locale.US));
        return numberFormat.format(k/1024d/1024d);
    }

    public static void startTag(int TAG) {
        try {
            // Tags all traffic from the current thread until cleared; failures are logged, not
            // thrown.
            TrafficStats.setThreadStatsTag(TAG);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * Clears the current thread's traffic tag set by startTag.
     */
    public static void stopTag(int TAG) {
        // Clears whatever tag the thread holds, whatever value is passed, so tags do not nest.
        try {
            TrafficStats.clearThreadStatsTag();
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    private static void writeLog(String logMessage){
        LogFileWriter.writeLog(logMessage, "NetworkUsageLog.txt");
    }

    /**
     * Each call starts its own thread so reading counters and file I/O stay off the caller's
     * thread. Entries from concurrent calls have no guaranteed order.
     */
    public static void writeNetworkTrafficLog(String header){
        new Thread(new Runnable() {
            public void run() {
                logMessage(header + "\r\n" + getObvitixAppNetworkUsageStat());
            }
        }).start();
    }
}
