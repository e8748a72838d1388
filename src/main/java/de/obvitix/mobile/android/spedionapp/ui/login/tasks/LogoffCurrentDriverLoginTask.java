/*
 * Logs off the driver who is currently signed in; the initiator adds this step only when logging
 * in as a different user.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;

public class LogoffCurrentDriverLoginTask extends AbstractLoginTask {
    
    /**
     * Package-visible. Passed to the logout helper and used for the wait and the queue-size reset.
     */
    IDataServiceProviderAccessor dataServiceProviderAccessor;
    
    public LogoffCurrentDriverLoginTask(final IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }

    @Override
    public void doTask(final LoginData loginData, final ContextWrapper contextWrapper, final IProgressUpdater progressUpdater) {
        // Logout goes through LogOutHelper with the USER_INTERFACE reason. The wait follows the
        // logout, so the outgoing queue size is reset only after the wait returns.
        LogOutHelper.logout(contextWrapper, dataServiceProviderAccessor, LogOutReason.USER_INTERFACE);
        waitUntilAllMessagesSendToService(dataServiceProviderAccessor);
        dataServiceProviderAccessor.resetQutgoingQueueSize();
    }

    @Override
    public void cancel() {
        
    }

    @Override
    public String getShortDescription(final ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.lbl_login_logoff_current_driver);
    }
}
