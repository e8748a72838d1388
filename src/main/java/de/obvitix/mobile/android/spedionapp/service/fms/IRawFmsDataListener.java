/*
 * Callback contract that receives FMS data as an unparsed string.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

public interface IRawFmsDataListener
{
    void onFmsDataChange(String data);
}
