/*
 * Lets the user pick a language from a single-choice dialog and applies the choice to the device
 * configuration. change fills the dialog from LanguageDefintion, keeping only languages listed in
 * the available-languages preference. The listener's onChoice then passes the chosen Locale to
 * setLanguage, which subclasses such as KnoxLanguageChanger override.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;

import java.util.List;
import java.util.Locale;

public class ObvitixAppLanguageChanger extends AbstractLanguageChanger{	
	
	
	
	private void addEntry(SingleChoiceDialog dialog, String name, Locale locale, ContextWrapper context) {
		
		// The list is reloaded from preferences for each entry, so filtering costs one preference
		// read per table row.
		List<String> availableLangs = getAvailableLanguages(context);
		
		// Matching is on the bare language code, so a stored "de" admits Locale.GERMAN, while a
		// stored "de_DE" would match nothing.
		if(!availableLangs.contains(locale.getLanguage())) return;
		
		dialog.addItem(name, locale, LocaleIconResolver.getIconForLocale(locale), true);
		
	}



	@Override
	public void change(final ContextWrapper context) {
		SingleChoiceDialog dialog = new SingleChoiceDialog();
		
		for(LanguageDefintionEntry entry : LanguageDefintion.LANGUAGES_OF_APP){
			addEntry(dialog, context.getString(entry.nameRes), entry.locale, context);
		}
		
		dialog.sortByTitle();
		
		
		dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
			
			@Override
			public void onSingleChoiceDialogBackPressed() { }
			
			@Override
			public void onClick(String txt, Object rawData) { }
			
			@Override
			public void onChoice(String txt, Object rawData) { 
				if(rawData instanceof Locale){
					setLanguage((Locale)rawData, context);
				}
			}
		});
		
		dialog.showDialog(context, context.getString(R.string.language_changer_title), true);
		
	}

	
	// Changes the system locale through the hidden ActivityManagerNative API via reflection
	@SuppressWarnings({ "rawtypes" })
	protected void setLanguage(Locale locale, ContextWrapper context) {
        try {
            Class amnClass = Class.forName("android.app.ActivityManagerNative");
            Object amn = amnClass.getMethod("getDefault").invoke(amnClass);

            Object config = amn.getClass().getMethod("getConfiguration").invoke(amn);

            // Both fields are written on the configuration object returned by the platform before
            // updateConfiguration pushes it back. Any missing class, method or field lands in the
            // catch block below.
            config.getClass().getDeclaredField("locale").set(config, locale);
            config.getClass().getDeclaredField("userSetLocale").setBoolean(config,true);

            Class[] tmp = new Class[1];
            tmp[0] = Configuration.class;
            amn.getClass().getMethod("updateConfiguration", tmp).invoke(amn, config);
        } catch (Exception ex) {
        	LogEx.e(ex);
        	Toast.makeText(context, context.getString(R.string.lbl_language_change_error).replace("|", "\n"),Toast.LENGTH_LONG).show();
        }
	}
	
	@Override
	public String getName() {
		return "ObvitixAppLanguageChanger";
	}
	
	
}
