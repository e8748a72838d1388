/*
 * Marker interface without methods, implemented by LoginData and LoginException.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public interface ILoginResult {

}
