/*
 * Applies the chosen language through a Knox device command instead of reflection; the picker
 * dialog comes unchanged from the parent, so only the apply step differs. LanguageChangerFactory
 * tests isAvailable before any other choice.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxChangeLanguageCommand;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Locale;

public class KnoxLanguageChanger extends ObvitixAppLanguageChanger {
	
	public boolean isAvailable(ContextWrapper context){
		if(!KnoxVersionHelper.isDeviceWithKnox()) return false;
		if(!KnoxServiceWorker.isKnoxAlreadyActivated(context)) return false;
		
		// A command built with null language and country is used here only to probe device
		// support.
		if(!KnoxCommandExecutor.checkIfCommandIsSupportedByDevice(new KnoxChangeLanguageCommand(null, null))){
			return false;
		}
		
		// After all device checks pass, the LANGUAGE_CHANGER_ALLOW_KNOX preference still has the
		// final say.
		return PrefsHelper.loadBooleanPref(context, "LANGUAGE_CHANGER_ALLOW_KNOX");
	}
	
	@Override
	protected void setLanguage(Locale locale, ContextWrapper context) {
		boolean good = setLanguage(locale);
		
		if(!good){
			Toast.makeText(context, context.getString(R.string.lbl_language_change_error).replace("|", "\n"), Toast.LENGTH_LONG).show();
		}
		
	}
	
	public boolean setLanguage(Locale locale){
		return KnoxCommandExecutor.executeCommand(new KnoxChangeLanguageCommand(locale.getLanguage(), locale.getCountry()));
	}

}
