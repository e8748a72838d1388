package de.obvitix.mobile.android.spedionapp.ui;

import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.util.ISimpleCallback;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.pin.PinGenerator;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;

import java.util.Arrays;

/**
 * This super class enables subclasses to start activities, optionally
 * protected by a PIN.
 * 
 */
public abstract class ActivityWithStartFunctionality extends ModifiableThemeActivity {
//================================================================================
// Static Properties
//================================================================================
	/**
	 * Intent extra key for the name of the starting activity.
	 */
	public static final String IntentSource = "IntentSource";
	
//================================================================================
// Methods
//================================================================================
	@Override
    public ContextWrapper getContext() {
		return this;
	}
	
	/**
	 * Starts an activity by its intent action.
	 * @param actionName
	 */
	public void startActionByName(final String actionName) {
		Intent intent = new Intent();
	    intent.setAction(actionName);
	    // Starts only if some installed app resolves the action, because startActivity with no
	    // matching activity throws ActivityNotFoundException.
	    if (AppAvailabilityChecker.isAppInstalledWithAction(intent, getPackageManager())) {
	        LogEx.v("start activity with action " + actionName);
	        startActivity(intent);
	    } else {
		    LogEx.e("App for action not installed: " + actionName);
	    }
	}
	
	/**
	 * It asks for the pin and starts the activity. The activities
	 * cannot started if an invalid pin was entered.
	 * @param activityClass
	 * 		This parameter defines the activity that will started.
	 */
	public void startActivityWithDatePINCheck(final Class<?> activityClass) {
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		startActivityWithDatePINCheck(intent);
	}
	
	/**
	 * Starts the activity.
	 * 
	 * @param activityClass
	 * 		This parameter defines the activity that will started.
	 */
	public void startActivity(final Class<?> activityClass) {
		startActivity(activityClass, new Intent());
	}
	
	/**
	 * Starts the activity.
	 * 
	 * @param activityClassName
	 * 		The class name of the activity that will started.
	 */
	public void startActivityByClassName(final String activityClassName) {
		Intent intent = new Intent();
		intent.setClassName(this, activityClassName);

		// Intent Source Mark - This Intent was started from this Activity.
		if(TourActivity.class.getName().equals(activityClassName)) {
			intent.putExtra(IntentSource, this.getClass().getSimpleName());
		}
		
		startActivity(intent);
	}
	
	/**
	 * Starts the activity.
	 * @param activityClass
	 * 		This parameter defines the activity that will started.
	 * @param intent
	 * 		The intent who will extended
	 */
	public void startActivity(final Class<?> activityClass, Intent intent) {
		intent.setClass(this, activityClass);
		startActivity(intent);
	}
	
	/**
	 * Shows a PIN input dialog and runs the callback if a valid PIN was entered.
	 * 
	 * @param callback
	 * @param titleRessourceId
	 * @param fullPinRequestInfo
	 * @param pinFailedDialogTitle
	 * @param invalidPinDialogText
	 * @param onPINCheckFinished
	 * @param validPins
	 */
	public void showPINCheckDialog(final ISimpleCallback callback, final int titleRessourceId, String fullPinRequestInfo, int pinFailedDialogTitle, int invalidPinDialogText, Integer onPINCheckFinished, String... validPins) {
		
        final TextEditDialog developerPinInputDialog = new TextEditDialogeWithBackButton(this, 
                getString(titleRessourceId), 
                CompanyBrandingHelper.replaceAppName(this, fullPinRequestInfo),
                "",
                null,
                18,
                null, 
                true
        );
        
        developerPinInputDialog.setOnTextDialogListener(new OnTextDialogListener() {
            
            @Override
            public void onTextEdit(String text) {

                // A PIN is accepted only if it is non-empty and exactly equals one of validPins.
                // With no validPins given, every entry is rejected.
                if(text != null && ! text.equals("") && Arrays.asList(validPins).contains(text)) {
                    
                    try {
                        // A failing callback is logged. An error dialog is shown only when
                        // onPINCheckFinished, a string resource id, is given.
                        callback.onCallback();
                    } catch (Exception e) {
                        LogEx.e(e);
                        
                        if(onPINCheckFinished != null) {
                            final String errorMessage = getString(onPINCheckFinished);
                            TextDialog.show(ActivityWithStartFunctionality.this, 
                                    getString(R.string.error), 
                                    errorMessage, 
                                    getString(R.string.lbl_ok));
                        }
                    }
                    
                    // cancel is called only after a correct PIN, whether or not the callback
                    // succeeded. A wrong PIN only adds the failure dialog.
                    developerPinInputDialog.cancel();
                } else {
                    showWrongPINDialog();
                }
            }
            
            private void showWrongPINDialog() {
                TextDialog.show(ActivityWithStartFunctionality.this, 
                        getString(pinFailedDialogTitle), 
                        CompanyBrandingHelper.replaceAppName(getContext(), invalidPinDialogText),
                        getString(R.string.lbl_ok));
            }
        });
        
        developerPinInputDialog.show();
	}
	
	/**
	 * It asks for the pin and starts the activity. The activities
	 * cannot started if an invalid pin was entered.
	 * @param intent
	 * 		This parameter defines the intent with a activity to start.
	 */
	protected void startActivityWithDatePINCheck(final Intent intent){
		startActivityWithDatePINCheck(intent,null);
	}
	
	/**
	 * It asks for the pin and starts the activity. The activities
	 * cannot started if an invalid pin was entered.
	 * @param intent
	 * 		This parameter defines the intent with a activity to start.
	 */
	protected void startActivityWithDatePINCheck(final Intent intent, Integer onPINCheckFinished){
	    
    	// The intent is started only from the callback, that is, only after a valid PIN.
    	showPINCheckDialog(new ISimpleCallback() {
		
            @Override
            public void onCallback() {
            	
                ActivityWithStartFunctionality.this.startActivity(intent);
            }
        }, onPINCheckFinished);
	}
	
	public void showPINCheckDialog(final ISimpleCallback callback, final Integer onPINCheckFinished) {
		// The expected PIN is generated at the moment the dialog is shown, so a PIN valid for one
		// dialog may differ from the next.
		showPINCheckDialog(callback, onPINCheckFinished, PinGenerator.generateSimplePin());
	}
	
	protected void showPINCheckDialog(final ISimpleCallback callback, final Integer onPINCheckFinished, String validPin){
		
		// The same resource is used for the dialog title and the failure dialog title.
		showPINCheckDialog(
				callback, 
				R.string.lbl_activity_start_protection_title, 
				getString(R.string.lbl_activity_start_protection_desc),
				R.string.lbl_activity_start_protection_title,
				R.string.lbl_activity_start_protection_failure,
				onPINCheckFinished,
				validPin);
	}
	
	/**
	 * Starts the given intent after the given PIN was entered.
	 * @param intent
	 */
	protected void startActivityWithPINCheck(final Intent intent, final Integer onPINCheckFinished, String fullPin) {
		
    	// Unlike startActivityWithDatePINCheck, the caller supplies the expected PIN here.
    	showPINCheckDialog(new ISimpleCallback() {
		
            @Override
            public void onCallback() {
            	startActivity(intent);
            }

        }, onPINCheckFinished, fullPin);
	}

}
