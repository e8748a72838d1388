/*
 * Login step that requests fresh FMS data through the data service and waits for the reply
 * delivered by onFmsDataRecieved. It then reads the driver card from that data into
 * loginData.readDriverDin. The fmsData field is shared between the waiting doTask thread and the
 * callback.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsSummary;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class CheckD8DriverInputLoginTask extends AbstractLoginTask implements ILoginTaskFmsDataReciever {

	FmsData fmsData = null;

	IDataServiceProviderAccessor dataServiceProviderAccessor;

	public CheckD8DriverInputLoginTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) throws LoginException {
		fixUserInputString(loginData);

		// Cleared before sending, so only data arriving after this request ends the wait.
		fmsData = null;
		dataServiceProviderAccessor.sendGetBundle(new FmsGetBundle().buildBundle());

		// The deadline is 1000 * 15 = 15000 ms after the current time.
		long stopAt = DateUtilities.getActDateTime().getTime() + 1000 * 15;

		// Checks every 500 ms. Past the deadline the loop ends with fmsData still null, and that
		// null is passed to readDriverCard.
		while (fmsData == null) {
			if (stopAt > DateUtilities.getActDateTime().getTime()) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// On interrupt the step returns without setting readDriverDin.
					return;
				}
			} else {
				break;
			}
		}

		loginData.readDriverDin = FmsData.readDriverCard(fmsData, true, contextWrapper);
		LogEx.i("readDriverByDin " + loginData.readDriverDin);
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_ckeck_driver_pin);
	}

	/**
	 * Tries a card read with the second flag set to false. A null result counts as not possible,
	 * and so does any exception, which is logged.
	 */
	public static boolean isD8LoginPossible(FmsData fmsData, ContextWrapper contextWrapper) {
		try {
			if (FmsData.readDriverCard(fmsData, false, contextWrapper) != null) {
				return true;
			}
		} catch (Exception ex) {
			LogEx.e(ex);
		}
		return false;
	}

	@Override
	public void onFmsDataRecieved(FmsSummary fmsSummary) {
		this.fmsData = fmsSummary.fmsdata;
	}
}
