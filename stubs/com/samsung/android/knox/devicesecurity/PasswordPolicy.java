// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the reboot is not carried out.
package com.samsung.android.knox.devicesecurity;

public class PasswordPolicy {
    public void reboot(String reason) {
    }
}
