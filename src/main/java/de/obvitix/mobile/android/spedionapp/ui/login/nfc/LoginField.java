/*
 * Login targets an NFC tag can be mapped to. The XML loginField values must use these exact names.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

public enum LoginField {
    vehicle, driver
}
