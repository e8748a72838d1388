// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the account addition blacklists it is given; no account types
// are supported.
package com.samsung.android.knox.accounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAccountPolicy {
    private final Map<String, List<String>> additionBlackLists = new HashMap<>();

    public List<String> getSupportedAccountTypes() {
        // Always empty, where Knox lists the account types the device supports.
        return new ArrayList<>();
    }

    public boolean addAccountsToAdditionBlackList(String type, List<String> accounts) {
        List<String> list = additionBlackLists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            additionBlackLists.put(type, list);
        }
        list.addAll(accounts);
        return true;
    }

    public boolean clearAccountsFromAdditionBlackList(String type) {
        additionBlackLists.remove(type);
        return true;
    }

    public List<AccountControlInfo> getAccountsFromAdditionBlackLists(String type) {
        List<AccountControlInfo> result = new ArrayList<>();
        List<String> list = additionBlackLists.get(type);
        if (list != null) {
            // adminPackageName stays null, while Knox names the admin that set the list.
            AccountControlInfo info = new AccountControlInfo();
            info.entries.addAll(list);
            result.add(info);
        }
        return result;
    }
}
