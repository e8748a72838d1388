package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.InputType;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;

/**
 * Static helpers that start an activity only after the user enters the expected numeric input.
 */
public class PasswordDialogCreator {

	/**
	 * Creates the password dialog with the default description text
	 * 
	 * @param context
	 * @param startIntent
	 * @param expectedPassword
	 */
	public static void startPasswordProtectedActivity(final ContextWrapper context,final Intent startIntent,final String expectedPassword){
		startPasswordProtectedActivity(context, startIntent, expectedPassword,R.string.lbl_external_apps_start_protection_desc);
	}
	
	/**
	 * Displays a pasword dialog. If the password is OK, the start intent is started, otherwise a failure message is displayed
	 * 
	 * @param context
	 * @param startIntent
	 * @param expectedPassword
	 */
	public static void startPasswordProtectedActivity(final ContextWrapper context,final Intent startIntent,final String expectedPassword,final int descriptionStringId){
		// Numeric input type with an empty initial value.
		final TextEditDialogeWithBackButton pinInputDialoge=new TextEditDialogeWithBackButton(context, context.getString(R.string.lbl_external_apps_start_protection_title), context.getString(descriptionStringId), "", null, InputType.TYPE_CLASS_NUMBER, null, true);
		pinInputDialoge.setOnTextDialogListener(new OnTextDialogListener() {
			
			@Override
			public void onTextEdit(String data) {
				// Exact string comparison. On a match the dialog is dismissed before the activity
				// starts.
				if(data.equals(expectedPassword)){
					pinInputDialoge.hideKeyboard();
					pinInputDialoge.dismiss();
					context.startActivity(startIntent);
				}
				else{
					// On a mismatch the input dialog is not dismissed. The failure message is
					// shown on top of it.
					pinInputDialoge.hideKeyboard();
					showWrongPINDialoge();
				}
				
			}
			
			/**
			 * Shows the dialog for wrong password
			 */
			protected void showWrongPINDialoge() {
				TextDialog.show(context, context.getString(R.string.lbl_external_apps_start_protection_title), context.getString(R.string.lbl_external_apps_start_protection_failure),context.getString(R.string.lbl_ok));
			}

		});
		pinInputDialoge.show();
	}
}
