// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: an app named by package and signature.
package com.samsung.android.knox;

public class AppIdentity {
    private final String packageName;
    private final String signature;

    public AppIdentity(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }
}
