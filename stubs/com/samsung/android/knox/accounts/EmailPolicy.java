// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the account addition setting it is given.
package com.samsung.android.knox.accounts;

public class EmailPolicy {
    private boolean accountAdditionAllowed = true;

    public boolean allowAccountAddition(boolean allow) {
        accountAdditionAllowed = allow;
        return true;
    }

    public boolean isAccountAdditionAllowed() {
        return accountAdditionAllowed;
    }
}
