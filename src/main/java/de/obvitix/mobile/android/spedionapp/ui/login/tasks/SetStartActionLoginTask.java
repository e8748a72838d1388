/*
 * Sets up the driver's working state at login. It reloads translations, action definitions,
 * workflows and processing definitions, then sends the opening actions to the data service. A
 * failed action definition reload fails the login with a LoginException. After the reloads it
 * marks start-up actions unfinished if any exist and sends a single-tour login event for that
 * login type. It then sends the static actions Anmelden and Hofzeit through changeAction and waits
 * in the inherited waitUntilAllMessagesSendToService.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslationLoader;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.IOException;
import java.util.List;

public class SetStartActionLoginTask extends AbstractLoginTask {

	// EventCode
	private static final Integer EVENT_CODE_SINGLE_TOUR_LOGIN = 2101;
	
	IDataServiceProviderAccessor dataServiceProviderAccessor;
	
	public SetStartActionLoginTask(
			IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	/**
	 * Wraps one Action in an ActionChangeProcessBundle and sends it. If putAction throws
	 * IOException, the error is logged and the bundle is still built and sent.
	 */
	private void changeAction(Action action)
	{
		ActionChangeProcessBundle bundle = new ActionChangeProcessBundle();
		try {
			bundle.putAction(action);
		} catch (IOException e) {
			LogEx.e("Exception:", e);
		}

		dataServiceProviderAccessor.sendProcessBundle(bundle.buildBundle());
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper context,
			IProgressUpdater progressUpdater) throws LoginException {

		// Reload language definition and action definitions
		LanguageTranslationLoader.getInstance(context).reload(context);
		try {
			// Only this reload is wrapped. Any exception becomes a LoginException with the
			// localized action definition error, and doTask stops before anything is sent.
			ActionDefinitionBuilder.getInstance(context).reload(context);
		} catch (Exception e) {
			LogEx.e(e);
			throw new LoginException(context.getString(R.string.action_defintion_loading_error));
		}
		WorkflowBuilder.getInstance(context).reload(context);
		ProcessingDefinitionBuilder.getInstance(context).reload(context);
			
		// If we have startUp Actions mark them as not finished
		List<ActionDefinition> startUpActions = ActionDefinitionBuilder.getInstance(context).getStartUpActions();
		if (startUpActions != null && startUpActions.size() > 0)
		{
			 PrefsHelper.savePref(context, "STARTUP_ACTIONS_FINISHED", "false");
		}
		
		// Set Action
		// If this is a SingleTour Login we send the single tour login event
		if (loginData.loginType == LoginData.LoginType.SingleTour) {
			// Carries event code 2101 and the device ID. An IOException while building the bundle
			// is logged, and the login goes on without the event.
			Action event = new Action(); 
			event.eventcode = EVENT_CODE_SINGLE_TOUR_LOGIN;  
			event.setImei(DeviceInfoHelper.getUniqueDeviceID(context));
			try {
				dataServiceProviderAccessor.sendProcessBundle(new SendProcessBundle(event).buildBundle());
			} catch (IOException e) {
				LogEx.e(e);
			}
		}
		
		// Set Action "Anmelden" and "Hofzeit"
		Action actionAnmelden = ActionDefinitionBuilder.getInstance(context)
				.getStaticActionDefinition(StaticActionDefinitionTypes.Anmelden).getAction(context);

		// The login type from LoginData is stored on the Anmelden action as its login reason, next
		// to the device ID.
		actionAnmelden.setLoginReason(loginData.loginType);
		actionAnmelden.setImei(DeviceInfoHelper.getUniqueDeviceID(context));
		// Anmelden is sent before Hofzeit; both are queued before the wait at the end.
		changeAction(actionAnmelden);
		
		Action actionHofzeit = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.Hofzeit).getAction(context);		
		changeAction(actionHofzeit);
		
		// wait until the messages were sent to the service
		waitUntilAllMessagesSendToService(dataServiceProviderAccessor);
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context.getString(R.string.lbl_login_task_set_start_action);
	}

	@Override
	public void cancel() {
	}

}
