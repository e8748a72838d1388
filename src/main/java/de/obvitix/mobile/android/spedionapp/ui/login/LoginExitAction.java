/*
 * Enumerates two exit actions held in LoginData.loginExitAction.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public enum LoginExitAction {
    ShowDashBoard, ShowVehicleLogin
}
