/*
 * Holds byte counts for one app, or an aggregate, over an optional start/end window. Totals for
 * received and sent bytes always exist; mobile and Wi-Fi splits are filled only by the five-count
 * constructor, and stay zero otherwise. add merges another item's counts and widens the window,
 * which is how NetworkUsageSummary builds its total. Items order by descending total bytes and
 * render as one tab-separated report line.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

public class NetworkUsageItem implements Comparable<NetworkUsageItem>{
    private String appName;
    private long bytesReceived;
    private long bytesSend;
    private long receivedMobile;
    private long sendMobile;
    private long receivedWifi;
    private long sendWifi;
    private Date start;
    private Date end;

    /**
     * Totals only; the network split and the window stay unset.
     */
    public NetworkUsageItem(String appName, long bytesReceived, long bytesSend){
        this.bytesReceived = bytesReceived;
        this.bytesSend = bytesSend;
        this.appName = appName;
    }

    /**
     * Totals with a time window; the network split stays zero.
     */
    public NetworkUsageItem(String appName, Date start, Date end, long bytesReceived, long bytesSend){
        this.appName = appName;
        this.start = start;
        this.end = end;
        this.bytesReceived = bytesReceived;
        this.bytesSend = bytesSend;
    }

    /**
     * Totals are derived from the split, e.g. 100 mobile plus 50 Wi-Fi received gives 150
     * received.
     */
    public NetworkUsageItem(String appName, long receivedMobile, long sendMobile, long receivedWifi, long sendWifi) {
        this.bytesReceived = receivedMobile + receivedWifi;
        this.bytesSend = sendMobile + sendWifi;
        this.appName = appName;
        this.receivedMobile = receivedMobile;
        this.sendMobile = sendMobile;
        this.receivedWifi = receivedWifi;
        this.sendWifi = sendWifi;
    }

    /**
     * Widens this window to the earliest start and latest end of both items. Null times on the
     * other item are ignored, and a null time here is replaced.
     */
    private void updateTimes(NetworkUsageItem networkUsageItem){
        if(networkUsageItem.start != null && (this.start == null || (this.start != null && this.start.getTime() > networkUsageItem.start.getTime()))){
            this.start = networkUsageItem.start;
        }

        if(networkUsageItem.end != null && (this.end == null || (this.end != null && this.end.getTime() < networkUsageItem.end.getTime()))){
            this.end = networkUsageItem.end;
        }
    }

    /**
     * Sums every counter field, including the split, then merges the window.
     */
    public void add(NetworkUsageItem networkUsageItem){
        this.bytesReceived += networkUsageItem.bytesReceived;
        this.bytesSend += networkUsageItem.bytesSend;
        this.receivedMobile += networkUsageItem.receivedMobile;
        this.sendMobile += networkUsageItem.sendMobile;
        this.receivedWifi += networkUsageItem.receivedWifi;
        this.sendWifi += networkUsageItem.sendWifi;
        updateTimes(networkUsageItem);
    }

    /**
     * An empty Duration is returned unless both ends are known.
     */
    public Duration getDuration(){
        if(start != null && end != null) {
            Duration totalTime = new Duration(start, end);
            return totalTime;
        }else{
            return new Duration();
        }
    }

    public String getLineString(){
        StringBuilder sb = new StringBuilder();
        sb.append("\tTotal: " + NetworkInfoHelper.roundDoubleToMB(getSum()));
        sb.append("\t\tRx: " + NetworkInfoHelper.roundDoubleToMB(getBytesReceived()));
        sb.append("\t\tTx: " + NetworkInfoHelper.roundDoubleToMB(getBytesSend()));

        // The split is shown only when at least one split counter is nonzero, so totals-only items
        // omit it.
        if(receivedMobile > 0 || sendMobile > 0 || receivedWifi > 0 || sendWifi > 0) {
            sb.append("\t\t"+"(RxMob:" + NetworkInfoHelper.roundDoubleToMB(receivedMobile) + "|TxMob:" + NetworkInfoHelper.roundDoubleToMB(sendMobile)
                    + "|RxWifi:" + NetworkInfoHelper.roundDoubleToMB(receivedWifi) + "|TxWifi:" + NetworkInfoHelper.roundDoubleToMB(sendWifi) + ")");
        }

        if(this.start != null){
            sb.append("\t\t" + DateUtilities.toString(this.start));
        }

        if(this.end != null){
            sb.append("\t\t" + DateUtilities.toString(this.end));
        }

        sb.append("\t\t" + this.appName);
        sb.append("\r\n");
        return sb.toString();
    }

    @Override
    public String toString(){
        return getLineString();
    }

    public long getSum(){
        return getBytesReceived() + getBytesSend();
    }

    public double getSumInMb(){
        return getSum() / 1024d / 1024d;
    }

    /**
     * Arguments are reversed so sorting puts larger totals first; an item with 500 bytes sorts
     * before one with 200.
     */
    @Override
    public int compareTo(NetworkUsageItem o) {
        return Long.compare(o.getSum(), this.getSum());
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesSend() {
        return bytesSend;
    }

    public Date getEnd() {
        return end;
    }

    public long getReceivedMobile() {
        return receivedMobile;
    }

    public long getReceivedWifi() {
        return receivedWifi;
    }

    public long getSendMobile() {
        return sendMobile;
    }

    public long getSendWifi() {
        return sendWifi;
    }

    public Date getStart() {
        return start;
    }

    /**
     * Compound assignment casts each product back to long, dropping the fraction: 101 times 0.5
     * gives 50. Start and end are not scaled.
     */
    public void multiply(double factor){
        this.bytesReceived *= factor;
        this.bytesSend *= factor;
        this.receivedMobile *= factor;
        this.sendMobile *= factor;
        this.receivedWifi *= factor;
        this.sendWifi *= factor;
    }
}
