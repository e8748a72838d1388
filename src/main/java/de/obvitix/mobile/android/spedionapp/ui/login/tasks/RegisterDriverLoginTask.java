/*
 * Resolves the driver for a login from the server into loginData.resolvedDriver. It tries a typed
 * PIN first, then a driver card number, then an NFC tag value. doTask repeats the lookup up to
 * NrOfWebservices() times, going on only after a RestfulSimpexException flagged as temporary.
 * checkResolvedDriver turns a null PIN result into a LoginException. If the attempts end in
 * failure and the inherited handleRestfulSimpexException reports false, the task fails with the
 * localized driver error text.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class RegisterDriverLoginTask extends AbstractLoginTask {

	IDataServiceProviderAccessor dataServiceProviderAccessor;

	public RegisterDriverLoginTask(
			IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	/**
	 * Called only on the PIN path; the card and NFC paths accept a null result and then set no
	 * login type.
	 */
	private void checkResolvedDriver(LoginData loginData,
			ContextWrapper context) throws LoginException {
		LogEx.v("Do Driver check");
		if (loginData.resolvedDriver == null) {
			LoginException loginException = new LoginException(
					MessageFormatWithQuoteEscaping.format(
							context.getString(R.string.lbl_login_error_text_driver),
							"Resolved driver is null."));
			throw loginException;
		}
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper context,
			IProgressUpdater progressUpdater) throws LoginException {

		RestfulSimpexClient client = RestfulSimpexClient.createClient(context);
		RestfulSimpexException ex = null;
		// With three webservices, a temporary failure and then a success, the second pass returns.
		// A non-temporary failure breaks out at once and keeps that exception for the report
		// below.
		for (int i = 0; i < client.NrOfWebservices(); i++) {

			try {
				// Null and empty strings both count as absent, so the card number is used only
				// when no PIN was typed. The NFC value is used only when neither is set.
				if (loginData.enteredDriverPin != null
						&& !loginData.enteredDriverPin.equals("")) {
					loginData.resolvedDriver = client
							.setDriver(loginData.enteredDriverPin);
					checkResolvedDriver(loginData, context);
				} else {
					if (loginData.readDriverDin != null
							&& !loginData.readDriverDin.equals("")) {
						// Client errors on the card path are handled here with the card number as
						// message argument and never reach the catch below. The NFC path does the
						// same with the tag value, so only the PIN lookup goes round the loop
						// again.
						try {
							loginData.resolvedDriver = client.setDriverByDin(loginData.readDriverDin);
							if (loginData.resolvedDriver != null) {
								loginData.resolvedDriver.loginType = DriverLoginType.AutomaticallyByDriverCard;
							}
						} catch (RestfulSimpexException e) {
							handleRestfulSimpexException(e, context,
									new Object[] { loginData.readDriverDin });
						}
					} else {
						if (loginData.nfcDriverPin != null
								&& !loginData.nfcDriverPin.equals("")) {
							try {
								loginData.resolvedDriver = client
										.setDriverByNFC(loginData.nfcDriverPin,
												context);
								if (loginData.resolvedDriver != null) {
									loginData.resolvedDriver.loginType = DriverLoginType.AutomaticallyByTag;
								}
							} catch (RestfulSimpexException e) {
								handleRestfulSimpexException(e, context,
										new Object[] { loginData.nfcDriverPin });
							}
						}
					}
				}

				// Also reached when all three inputs are empty; resolvedDriver then keeps whatever
				// it held before.
				return;
			} catch (RestfulSimpexException e) {
				ex = e;
				if (!ex.isTemporaryFailure()) {
					break;
				}
			}
		}

		// ex holds the last failure from the loop.
		if (!handleRestfulSimpexException(ex, context)) {
			LoginException loginException = new LoginException(
					MessageFormatWithQuoteEscaping.format(
							context.getString(R.string.lbl_login_error_text_driver),
							ex.getMessage()));
			throw loginException;
		}
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context.getString(R.string.lbl_login_task_register_driver);
	}

	@Override
	public void cancel() {
	}

}
