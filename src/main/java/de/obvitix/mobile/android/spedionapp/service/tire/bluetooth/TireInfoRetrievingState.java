/*
 * Holds a serializable status snapshot of the tire Bluetooth connection and turns it into three
 * app info rows for display.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TireInfoRetrievingState implements IAppInfoWithEnglishTitle, Serializable {

    // description of this class in general: used for status information
    public BluetoothState bluetoothState;
    /**
     * Stays false when the no-argument constructor is used; the three-argument constructor sets
     * all fields at once.
     */
    public boolean dataReceivedSinceStartup = false;
    public Date timestampOfLastReceivedData;

    /**
     * Static so the title can be shown without an instance; getTitle delegates here.
     */
    public static String getInfoTitle(ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.tire_info_state_header);
    }

    @Override
    public String getTitle(ContextWrapper contextWrapper) {
        return getInfoTitle(contextWrapper);
    }

    @Override
    public List<AppInfoItem> getInfos(ContextWrapper contextWrapper) {
        // Each row pairs an English title with a localized label and a value, in the order state,
        // received flag, timestamp.
        List<AppInfoItem> infos = new ArrayList();
        // A null state shows "Unknown" instead of an enum name.
        infos.add(new AppInfoItem("Tire Bluetooth State", contextWrapper.getString(R.string.tire_info_bluetooth_state), this.bluetoothState != null ? this.bluetoothState.name() : "Unknown"));
        // The boolean is shown as the text true or false.
        infos.add(new AppInfoItem("Tire Info received since startup", contextWrapper.getString(R.string.tire_info_received_since_startup), "" + this.dataReceivedSinceStartup));
        infos.add(new AppInfoItem("Tire Info timestamp", contextWrapper.getString(R.string.tire_info_last_timestamp), DateUtilities.toGermanString(this.timestampOfLastReceivedData)));
        return infos;
    }

    public TireInfoRetrievingState(BluetoothState bluetoothState, boolean dataReceivedSinceStartup, Date timestampOfLastReceivedData) {
        this.bluetoothState = bluetoothState;
        this.dataReceivedSinceStartup = dataReceivedSinceStartup;
        this.timestampOfLastReceivedData = timestampOfLastReceivedData;
    }

    public TireInfoRetrievingState() {
    }
}
