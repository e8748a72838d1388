// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: a device without multiple users.
package com.samsung.android.knox.multiuser;

public class MultiUserManager {
    private boolean multipleUsersAllowed;

    public boolean multipleUsersSupported() {
        return false;
    }

    public boolean allowMultipleUsers(boolean allow) {
        multipleUsersAllowed = allow;
        return true;
    }

    public boolean multipleUsersAllowed() {
        return multipleUsersAllowed;
    }
}
