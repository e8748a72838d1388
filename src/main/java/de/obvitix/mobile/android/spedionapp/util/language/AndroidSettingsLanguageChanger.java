/*
 * Changes the language by opening the device settings app's language screen through an explicit
 * LanguageSettings activity, so the user makes the actual choice there.
 */
package de.obvitix.mobile.android.spedionapp.util.language;

import android.content.ContextWrapper;
import android.content.Intent;

public class AndroidSettingsLanguageChanger implements ILanguageChanger{

	@Override
	public void change(ContextWrapper context) {
		Intent intent = new Intent("android.settings.LOCALE_SETTINGS");
		intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
		context.startActivity(intent);
		
	}

	@Override
	public String getName() {
		return "AndroidSettingsLanguageChanger";
	}

}
