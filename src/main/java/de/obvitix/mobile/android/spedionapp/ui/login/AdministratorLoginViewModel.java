/*
 * Holds the login error message across configuration changes.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import androidx.lifecycle.ViewModel;

public class AdministratorLoginViewModel extends ViewModel {
    public String errorMessage;
}
