/*
 * Checked exception for update failures that carries one of four error codes. getMessage() gives
 * the code name for logs, and getMessage(ContextWrapper) gives localized text for the user.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;

public class AppUpdateException extends Exception
{

    private static final long serialVersionUID = 1L;

    public enum AppUpdateErrorCode
    {
        NO_NETWORK_CONNECTION, DOWNLOAD_FAILURE, NOT_ENOUGH_SPACE, INSTALLATION_FAILURE;
    }

    /**
     * Fixed at construction; the inherited message is never set, so both getMessage variants build
     * their text from this code.
     */
    private AppUpdateErrorCode errorCode;

    public AppUpdateException(AppUpdateErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Maps each code to its string resource; default covers any code without its own text.
     */
    public String getMessage(ContextWrapper contextWrapper)
    {
        switch (this.errorCode)
        {
        case NO_NETWORK_CONNECTION:
            return contextWrapper.getString(R.string.lbl_update_exception_no_network_connection);
        case DOWNLOAD_FAILURE:
            return contextWrapper.getString(R.string.lbl_update_exception_download_failure);
        case NOT_ENOUGH_SPACE:
            return contextWrapper.getString(R.string.lbl_update_exception_not_enough_space);
        case INSTALLATION_FAILURE:
            return contextWrapper.getString(R.string.lbl_update_exception_installation_failure);
            
        default:
            return contextWrapper.getString(R.string.lbl_update_exception_default);
        }
    }
    
    @Override
    public String getMessage()
    {
        // For example, a download failure yields AppUpdateException - DOWNLOAD_FAILURE.
        return "AppUpdateException - " + this.errorCode;
    }

}
