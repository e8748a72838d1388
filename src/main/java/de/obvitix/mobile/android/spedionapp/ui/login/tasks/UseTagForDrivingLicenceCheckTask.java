/*
 * Sends a driving licence check action during login when an NFC tag ID has been read, then waits
 * until queued messages reach the service. doTask gets the action from the static
 * DrivingLicenceCheck definition, adds the tag ID as the "tagid" attribute, and passes it to
 * sendAction. sendAction wraps the action in a SendProcessBundle and hands the built bundle to the
 * data service accessor. An IOException from building or sending is logged and not rethrown, so it
 * does not stop the login task.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.IOException;

public class UseTagForDrivingLicenceCheckTask extends AbstractLoginTask {

	/**
	 * Set once in the constructor; it is used both to send the bundle and as the target of the
	 * final wait.
	 */
	IDataServiceProviderAccessor dataServiceProviderAccessor;
	
	public UseTagForDrivingLicenceCheckTask(IDataServiceProviderAccessor dataServiceProviderAccessor) {
		super();
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) {

		// Führerscheinkontrolle mit der gelesenen NFC-Tag-ID senden
		if (loginData.nfcDriverPin != null) {
			// Reached only when a tag ID was read; otherwise no action is built and the check is
			// skipped without any message.
			Action action = ActionDefinitionBuilder.getInstance(contextWrapper).getStaticActionDefinition(
					StaticActionDefinitionTypes.DrivingLicenceCheck).getAction(contextWrapper);
			action.addAnyAttribute("tagid",loginData.nfcDriverPin);
			sendAction(action);
		}
		
		// Runs on both paths, so doTask returns only after this wait, even when no tag was read.
		waitUntilAllMessagesSendToService(dataServiceProviderAccessor);
	}


	@Override
	public void cancel() {
		
	}
	
	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.driving_licence_check);
	}
	
	private void sendAction(Action action) {

		try {
			// Building the bundle can throw the IOException handled below, as can the send itself.
			AbstractBundle bundle = new SendProcessBundle(action);

			dataServiceProviderAccessor.sendProcessBundle(bundle.buildBundle());
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}
	}
}
