package de.obvitix.mobile.android.spedionapp.service.fms;

/**
 * Marks managers that RawFmsDataMessageSender accepts for forwarding raw data.
 */
public interface IRawDataSendingFmsManager extends IFmsManager
{
    //is a marker interface
}
