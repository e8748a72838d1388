/*
 * Integer identifiers for each kind of channel. The eight values are distinct, and the first three
 * equal ProtocolChannel's Fms, Rdl and RdlFlowControl numbers.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

/**
 * Liste aller möglichen Kanaltypen
 */
public class ChannelTypes {
    public static final int FMS = 1;
    public static final int REMOTE_DOWNLOAD = 2;
    public static final int REMOTE_DOWNLOAD_FLOW_CONTROLL = 3;
    public static final int OBVITIX_AUTHENTICATION_CHANNEL = 4;
    public static final int REMOTE_SMARD_CARD_DATA_CHANNEL_ID = 5;
    public static final int REMOTE_SMARD_CARD_CONTROL_CHANNEL_ID = 6;

    public static final int REMOTE_SMARD_CARD_GETATTRIBUTES_CHANNEL_ID = 7;

    public static final int REMOTE_SMARD_CARD_PROXY_INFO_CHANNEL_ID = 8;
}
