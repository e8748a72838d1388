/*
 * Decodes CPC version frames (CAN ID 0xFF08). When the payload carries a digit-only version, it
 * stores it as sensorSystemVersion and notifies the state machine. It also exposes two fixed
 * request strings and a counter that callers advance and that reset sets back to zero.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.filter;

import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ContiTireCheckStateMachine;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser.ICanFilter;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Arrays;

/**
 * Decoder class for processing the CPC version from CAN message (Can-ID:0xFF08)
 * */
public class CPCVersionCanFilter implements ICanFilter {
    private static byte[] CAN_ID = ByteArrayConverter.decodeHexString("0xFF08");
    /**
     * Spaces are removed at class load, leaving the compact form for callers to send.
     */
    public static String CAN_REQUEST_1 = "T 18FF07F1 8 02 1A 9B 00 00 00 00 00".replace(" ","");
    public static String CAN_REQUEST_2 = "T 18FF07F1 8 30 02 00 00 00 00 00 00".replace(" ","");
    private int versionRequestCounter;
    private ContiTireCheckStateMachine stateMachine;
    public CPCVersionCanFilter( ContiTireCheckStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void decode(byte[] data, TireInfoForProcessing tireInfo) {
        LogEx.v("Conti  CPCVersion: " + ByteArrayConverter.toHexString(data));
        // Only frames whose first byte is 0x22 are decoded; all others are ignored after logging.
        if (data != null && data[0]==0x22) {
            // Bytes 2-5 are read as a four-character ASCII version.
            String version = ByteArrayConverter.toASCIIString(Arrays.copyOfRange(data, 2, 6));
            LogEx.v("Conti  CPCVersion: " +version);
            // Only a non-empty string of digits is accepted, e.g. "0123". Any other character
            // leaves the version unset and the state machine untouched.
            if(version.length()>0 && version.matches("^\\d*$")) {
                tireInfo.sensorSystemVersion = version;
                LogEx.v("Conti  CPCVersion: " +version+" match");
                stateMachine.onVersionAvailable();
            }
        }
    }




    @Override
    public byte[] getCanID() {
        return CAN_ID;
    }
    public int getVersionRequestCounter() {
        return versionRequestCounter;
    }
    /**
     * Returns the value from before the increment, so the first call after reset returns 0 and
     * leaves the counter at 1.
     */
    public int incrementVersionRequestCounter() {
        return versionRequestCounter++;
    }

    @Override
    public void reset() {
        versionRequestCounter = 0;
    }

}
