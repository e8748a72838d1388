/*
 * Detects which branded app variant is running from the application label resource and calls the
 * matching IThemeHandler method, returning its value. Every branding lookup in
 * CompanyBrandingHelper goes through choose.
 */
package de.obvitix.mobile.android.spedionapp.util.theme;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.base.util.theme.IThemeHandler;
import de.obvitix.mobile.android.spedionapp.R;

public class ThemeChooser<T> {

    private final Context context;

    public ThemeChooser(Context context) {
        this.context = context;
    }

    @SuppressLint("CompanyNameCheckInJavaClasses")
    public T choose(IThemeHandler<T> handler){

        // labelRes is the resource id of the application label set in the manifest, so it is
        // compared with the known app-name string ids rather than with label text.
        int i = context.getApplicationInfo().labelRes;

        if(i == R.string.app_name_obvitix){
            return handler.onObvitix();
        }else if(i == R.string.app_name_eurotracs){
            return handler.onEurotracs();
        }else if(i == R.string.app_name_pritalia){
            return handler.onPritalia();
        }else if(i == R.string.app_name_sendos){
            return handler.onSendOs();
        }else if(i == R.string.app_name_logenios){
            return handler.onLogenios();
        }else if(i == R.string.app_name_cLogistic){
            return handler.onCLogistic();
        }else if(i == R.string.app_name_flicono){
            return handler.onFlicono();
        }else{
            return handler.onObvitix();
        }
    }
}
