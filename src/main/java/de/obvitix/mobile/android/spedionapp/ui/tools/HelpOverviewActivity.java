/*
 * Builds the help menu with three buttons: the manual (opens HelpDownloadActivity), a support call
 * to the number stored in preferences, and sending the app log. The log button opens a
 * confirmation dialog. Confirming it shows an indeterminate spinner, closes it after 5 seconds,
 * and sends a SendAndroidLogProcessBundle through process().
 */
package de.obvitix.mobile.android.spedionapp.ui.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendAndroidLogProcessBundle;
import de.obvitix.mobile.android.spedionapp.util.call.CallHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextDialogWithNegativeButton;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

public class HelpOverviewActivity extends AbstractSwipeMenuActivty {

	/**
	 * Managed dialog id that links the log button's showDialog call to the branch in
	 * onCreateDialog.
	 */
	private static final int ID_LOG_COLLECTOR_MAIN_DIALOG = 721;

	/**
	 * Set to this activity in onCreateDialog and used as the ProgressDialog context inside the
	 * dialog's click listener.
	 */
	ContextWrapper context; // For ProgressDialog

	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_help_overview_title);
	}

	@Override
	protected MenuButtonValuesList getMenuButtons() {

		final MenuButtonValuesList menuButtons = new MenuButtonValuesList();


		

		extendedDashboardModulsManager.addBtt(menuButtons, R.string.lbl_toolbox_manual, R.drawable.ic_help, HelpDownloadActivity.class,
				"HELP_WEBSITE_ENABLED", null);

		

		extendedDashboardModulsManager.addBtt(menuButtons, R.string.lbl_toolbox_support, R.drawable.ic_call, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read at tap time, so a changed preference takes effect without
				// rebuilding the menu.
				final String supportPhoneNumber = PrefsHelper.loadPref(HelpOverviewActivity.this, "SUPPORT_PHONE_NUMBER");
				CallHelper.call(supportPhoneNumber, HelpOverviewActivity.this);

			}
		}, "SUPPORT_CALL_ENABLED", null);

		extendedDashboardModulsManager.addBtt(menuButtons, R.string.lbl_send_log_menu, R.drawable.ic_business, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the dialog while the activity is finishing, so it is never shown over a
				// closing window.
				if (!isFinishing()) {
					showDialog(ID_LOG_COLLECTOR_MAIN_DIALOG);
				}
			}
		}, null);
		

		
		return menuButtons;
	}
	
	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		context = this;
		
		// Only the log-collector id produces a dialog; any other id returns null.
		if (id == ID_LOG_COLLECTOR_MAIN_DIALOG) {

			return TextDialogWithNegativeButton.get(HelpOverviewActivity.this, getStringWithBranding(R.string.lbl_log_collector_header),
					getStringWithBranding(R.string.lbl_log_collector_main_dialog), getString(android.R.string.ok), getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The spinner can be cancelled by the user. It is also dismissed after
							// 5000 ms whether or not the send has finished, because the send is
							// not awaited.
							final ProgressDialog dialog_activate_gcm___dialog = new ProgressDialog(context);
							dialog_activate_gcm___dialog.setIndeterminate(true);
							dialog_activate_gcm___dialog.setMessage(getString(R.string.lbl_log_collector_progress_dialog));
							dialog_activate_gcm___dialog.setCancelable(true);
							dialog_activate_gcm___dialog.show();
							
							
							
							timerDelayRemoveDialog(5000, dialog_activate_gcm___dialog);
							
							
							
							process(new SendAndroidLogProcessBundle().buildBundle());
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} 
		return null;
	}
	
	
	/**
	 * Dismisses the dialog after the given delay on a new Handler. Any Throwable from dismiss is
	 * only logged, so a dialog whose window is already gone causes no crash.
	 */
	public void  timerDelayRemoveDialog(long time, final Dialog d){
	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            try{
	                d.dismiss();
	            }catch(Throwable e){
	               LogEx.e(e);
	            }
	        }
	    }, time);
	}


}
