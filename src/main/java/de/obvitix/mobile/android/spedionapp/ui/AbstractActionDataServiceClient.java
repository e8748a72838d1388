/*
 * Keeps a cached copy of the current action and asks the data service for it whenever the service
 * connects or the activity resumes. The reply comes back through processActionGetBundle, which
 * stores it and then calls the onCurrentActionLoaded hook for subclasses. Changing the action
 * serializes it into a process bundle and hands it to the base class. A flag, read once from
 * preferences, decides whether the action definition is built on a background thread at creation.
 * A missing action is treated differently by the checks: changing is refused, but silent mode
 * counts as enabled.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ActionChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * Base class for an action manager. The action manager have a session to the
 * data providing service. It can load the current action and change it.
 */
abstract public class AbstractActionDataServiceClient extends AbstractDataServiceClient implements IActionStateService {
//================================================================================
// Properties
//================================================================================
	private Boolean isActionProcessingEnabled = null;
    
    /**
     * Null until the first reply is processed; processActionGetBundle replaces it on each later
     * reply.
     */
    protected Action actualAction;

//================================================================================
// Methods
//================================================================================
    
    @Override
    public boolean canUserChangeAction() {
        if (actualAction == null) {
            LogEx.v("Actual Action is null");
        }
        
        // With no action loaded the result is false, so no change is offered.
        return actualAction != null && actualAction.canUserChangeAction; 
    }
    
    /**
     * Change the action.
     * 
     * @param action
     *      The new action.
     */
    @Override
    public void changeAction(Action action) {
        
        if (action != null) {
            ActionChangeProcessBundle actionChangeProcessBundle = new ActionChangeProcessBundle();
            
            try {
                // If serializing fails, the exception is only logged and the bundle is still built
                // and passed on.
                actionChangeProcessBundle.putAction(action);
            } catch (IOException e) {
                LogEx.e("Exception:",e);
            }
            
            super.process(actionChangeProcessBundle.buildBundle());
        } else {
            LogEx.e("Exception: Action is null");
        }
    }

    @Override
    public boolean isActionProcessingEnabled() {
    	// Cached after the first call, so the preference is read once per instance and later
    	// changes to it are not seen.
    	if (isActionProcessingEnabled == null) {
            isActionProcessingEnabled = PrefsHelper.loadBooleanPref(this, "ACTION_PROCESSING_ENABLED");
    	}

        return isActionProcessingEnabled;
    }

    public boolean isActionWithSilentModeEnabled() {
        if (actualAction == null) {
            LogEx.v("Actual Action is null");
        }

        // Unlike canUserChangeAction, a missing action yields true here.
        return actualAction == null || actualAction.enableSilentMode; 
    }

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        
    	// Preload the action definition (if needed)
    	if (isActionProcessingEnabled()) {
        	// Done only when action processing is enabled; the work runs on its own thread so
        	// onCreate does not wait for it.
        	preLoadActionDefinition();
    	}
    }
    
    @Override
    public void onDataServiceConnected() {
        // Together with onResume, this refreshes the cached action each time the service binds and
        // each time the activity comes back to the foreground.
        updateAction();
    }
    
	@Override
    protected void onResume() {

        updateAction();
        
		super.onResume();
    }

    private void preLoadActionDefinition() {
        Thread t = new Thread() {
            public void run() {
                // The returned instance is discarded; only the call itself matters here.
                ActionDefinitionBuilder.getInstance(AbstractActionDataServiceClient.this);
            }
        };
        t.start();
    }

    protected void processActionGetBundle(ActionGetBundle getBundle) {
        try {
            // A null bundle is ignored and leaves both the cached action and the hook untouched.
            if (getBundle != null) {
                // If getAction throws, actualAction keeps its previous value and
                // onCurrentActionLoaded is not called.
                actualAction = getBundle.getAction();
                onCurrentActionLoaded();
            } 
        } catch (StreamCorruptedException e) {
            LogEx.e("Exception:",e);
            e.printStackTrace();
        } catch (IOException e) {
            LogEx.e("Exception:",e);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            LogEx.e("Exception:",e);
            e.printStackTrace();
        }
    }

    protected void showDontChangeActionWhileDrivingAlert() {
        TextDialog.show(this, 
                getString(R.string.achtung), 
                getString(R.string.lbl_alert_action_change_while_driving),
                getString(R.string.lbl_ok));
    }


    protected void updateAction() {
        
        LogEx.v("Send ActionGetBundle");
        
        // The answer is not returned by this call; it arrives later.
        super.get(new ActionGetBundle().buildBundle());
    }
    
    @Override
    public Action getCurrentAction() {
        return actualAction;
    }

    /**
     * Empty hook, called after each successful update of actualAction.
     */
    protected void onCurrentActionLoaded() {
    }
}
