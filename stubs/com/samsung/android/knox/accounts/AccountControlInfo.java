// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the accounts an admin put on a list.
package com.samsung.android.knox.accounts;

import java.util.ArrayList;
import java.util.List;

public class AccountControlInfo {
    public String adminPackageName;
    public List<String> entries = new ArrayList<>();
}
