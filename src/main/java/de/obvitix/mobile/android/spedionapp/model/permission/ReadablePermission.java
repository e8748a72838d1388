/*
 * Plain holder that pairs a permission string with an int name value and an optional minimum SDK
 * level, which may be null; it has only getters, though code in the same package can still set the
 * fields.
 */
package de.obvitix.mobile.android.spedionapp.model.permission;

public class ReadablePermission {

    String permission;
    int readableName;
    Integer minSdkVersion;


    public ReadablePermission(String permission, int readableName, Integer minSdkVersion) {
        this.permission = permission;
        this.readableName = readableName;
        this.minSdkVersion = minSdkVersion;
    }

    public Integer getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getPermission() {
        return permission;
    }

    public int getReadableName() {
        return readableName;
    }
}
