/*
 * Keeps a list of usage items and a "Total" item summed over them when the summary is built.
 * toString prints the total line and then the items sorted by descending traffic, optionally
 * capped.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import java.util.ArrayList;
import java.util.Collections;

public class NetworkUsageSummary {
    private ArrayList<NetworkUsageItem> networkUsageItems;
    private NetworkUsageItem total;

    public NetworkUsageSummary(ArrayList<NetworkUsageItem> items){
        this.networkUsageItems = items;
        calcTotal();
    }

    /**
     * Seeds a zero "Total" item and adds each entry; a null list gives zero totals.
     */
    private void calcTotal(){
        total = new NetworkUsageItem("Total", 0, 0);

        if(networkUsageItems != null){
            for(NetworkUsageItem networkUsageItem : networkUsageItems){
                total.add(networkUsageItem);
            }
        }
    }

    public ArrayList<NetworkUsageItem> getNetworkUsageItems() {
        return networkUsageItems;
    }

    public NetworkUsageItem getTotal() {
        // The constructor already sets total, so this recomputation is a fallback.
        if(total == null){
            calcTotal();
        }
        return total;
    }

    public String toString(){
        return toString(null);
    }

    public String toString(Integer limitResultSize){
        StringBuilder sb = new StringBuilder();
        if(total == null){
            calcTotal();
        }

        sb.append("\tsumTotal(MB): "+NetworkInfoHelper.roundDoubleToMB(total.getSum())
                + "\t\tsumRx(MB): "+NetworkInfoHelper.roundDoubleToMB(total.getBytesReceived())
                + "\t\tsumTx(MB): "+NetworkInfoHelper.roundDoubleToMB(total.getBytesSend())+"\r\n\r\n");

        int counter = 0;

        // Sorts the stored list in place, so the caller's list is reordered too.
        Collections.sort(this.networkUsageItems);

        for(NetworkUsageItem networkUsageItem : this.networkUsageItems){
            sb.append(networkUsageItem.getLineString());
            counter++;
            // The cap is checked after appending, so a limit of 5 prints 6 item lines; null prints
            // all.
            if(limitResultSize != null && counter > limitResultSize){
                break;
            }
        }

        return sb.toString();
    }
}
