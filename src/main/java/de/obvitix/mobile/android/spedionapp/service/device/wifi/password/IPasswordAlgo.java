/*
 * Contract for deriving a password string from a given seed string.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.password;

public interface IPasswordAlgo {
    public String getPassword(String seed);
}
