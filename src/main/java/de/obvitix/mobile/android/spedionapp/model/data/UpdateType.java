/*
 * Distinguishes an Android app package from two firmware kinds. Only AndroidApk makes
 * UpdateDescription read installed app information.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

public enum  UpdateType {
    AndroidApk,
    CangineFirmware,
    TrailerBoxFirmware
}
