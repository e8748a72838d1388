/*
 * Base activity that styles itself by the brand that ThemeChooser selects: the theme, action bar
 * title, logos and status bar color all come from per-brand handlers or the branding helper. It
 * lazily owns an ActionBarManager, created in onStart or when the buttons are disabled, and
 * forwards menu creation, item selection and destruction to it. Configuration overrides are cut
 * down to their UI mode, so every other setting comes from the base context.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import de.obvitix.mobile.android.base.util.theme.IThemeHandler;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.ThemeChooser;
import de.obvitix.mobile.android.spedionapp.util.ui.actionbar.ActionBarListener;
import de.obvitix.mobile.android.spedionapp.util.ui.actionbar.ActionBarManager;
import de.obvitix.mobile.android.spedionapp.util.ui.actionbar.IActionBarActivity;

public abstract class ModifiableThemeActivity extends AppCompatActivity implements ActionBarListener, IActionBarActivity
{
    /**
     * Null until initActionBar runs; the menu callbacks use it without a null check.
     */
    private ActionBarManager actionBarManager;

    /**
     * The item must have an icon. mutate() gives this icon its own state, so the tint does not
     * recolor other uses of the same drawable.
     */
    public static void tintMenuIcon(Context context, MenuItem item, @ColorRes int color)
    {
        // you can also pass R.color.myCustomColor
        Drawable drawable = DrawableCompat.wrap(item.getIcon().mutate());
        // color is a resource ID and is resolved to an actual color value here.
        DrawableCompat.setTint(drawable, context.getResources().getColor(color));
        item.setIcon(drawable);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration)
    {
        // A null override is passed on unchanged.
        if (overrideConfiguration != null)
        {
            int uiMode = overrideConfiguration.uiMode;
            // Copies the base configuration over the override and then restores only uiMode. For
            // example, an override that carries night mode and a different font scale keeps the
            // night mode but takes its font scale from the base context.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    protected void disableAllActionbarButtons()
    {
        // Makes sure the manager exists, because this can run before onStart has created it.
        initActionBar();
        getActionBarManager().setHome(this, false);
        getActionBarManager().setCamera(false);
        getActionBarManager().setNavigation(false);
        getActionBarManager().setRefresh(false);
    }

    @Deprecated
    public void dismissDialogSafely(int dialogId)
    {
        try
        {
            // dismissDialog throws IllegalArgumentException when no dialog with this ID was shown
            // through showDialog; that case is only logged.
            dismissDialog(dialogId);
        }
        catch (IllegalArgumentException e)
        {
            LogEx.e("Dialog " + dialogId + " could not be dismissed");
        }
    }

    public int getActionBarLogo()
    {
        return CompanyBrandingHelper.getBrandingIconLarge(this);
    }

    @SuppressLint("CompanyNameCheckInJavaClasses")
    public String getActionBarTitleString()
    {
        // Each of the seven brand handlers returns the app name string resource for its brand.
        return new ThemeChooser<String>(this).choose(new IThemeHandler<String>()
        {

            @Override
            public String onObvitix()
            {
                return getString(R.string.app_name_obvitix);
            }

            @Override
            public String onCLogistic()
            {
                return getString(R.string.app_name_cLogistic);
            }

            @Override
            public String onLogenios()
            {
                return getString(R.string.app_name_logenios);
            }

            @Override
            public String onEurotracs()
            {
                return getString(R.string.app_name_eurotracs);
            }

            @Override
            public String onFlicono()
            {
                return getString(R.string.app_name_flicono);
            }

            @Override
            public String onPritalia()
            {
                return getString(R.string.app_name_pritalia);
            }

            @Override
            public String onSendOs()
            {
                return getString(R.string.app_name_sendos);
            }
        });

    }

    /**
     * The brand is chosen from this activity, but dark mode is read from the given context. Only
     * Obvitix, cLogistic and Eurotracs have white dark-mode variants; the others use one logo.
     */
    public int getLoginLogo(final Context context)
    {
        return new ThemeChooser<Integer>(this).choose(new IThemeHandler<Integer>()
        {

            @Override
            public Integer onObvitix()
            {
                // Dark mode is checked on every call, so the returned logo follows the context's
                // current mode.
                if (DarkModeHelper.isUiCurrentlyInDarkMode(context))
                {
                    return R.drawable.ic_obvitix_logo_with_text_white;
                }
                else
                {
                    return R.drawable.ic_obvitix_logo_with_text;
                }


            }

            @Override
            public Integer onCLogistic()
            {
                if (DarkModeHelper.isUiCurrentlyInDarkMode(context))
                {
                    return R.drawable.ic_c_logistic_logo_with_text_white;
                }
                else
                {
                    return R.drawable.ic_c_logistic_logo_with_text;
                }


            }

            @Override
            public Integer onLogenios()
            {
                return R.drawable.logenios_logo_with_text;
            }

            @Override
            public Integer onEurotracs()
            {
                if (DarkModeHelper.isUiCurrentlyInDarkMode(context))
                {
                    return R.drawable.ic_eurotracs_logo_with_text_white;
                }
                else
                {
                    return R.drawable.ic_eurotracs_logo_with_text;
                }

            }

            @Override
            public Integer onFlicono()
            {
                return R.drawable.ic_flicono_logo_with_text;
            }

            @Override
            public Integer onPritalia()
            {
                return R.drawable.ic_pritalia_logo_with_text;
            }

            @Override
            public Integer onSendOs()
            {
                return R.drawable.ic_sendos_logo_with_text;
            }
        });
    }

    protected ActionBarManager getActionBarManager()
    {
        // Returns null until initActionBar has run.
        return this.actionBarManager;
    }

    public String getStringWithBranding(int resId)
    {
        // Resolves the resource through the branding helper, which puts the brand's app name into
        // the string; the static overload does the same for any ContextWrapper.
        return CompanyBrandingHelper.replaceAppName(this, resId);
    }

    public static String getStringWithBranding(ContextWrapper wrapper, int resId)
    {
        return CompanyBrandingHelper.replaceAppName(wrapper, resId);
    }

    public void initActionBar()
    {
        // Lazy and idempotent: repeated calls from onStart and disableAllActionbarButtons create
        // and initialize the manager only once.
        if (actionBarManager == null)
        {
            actionBarManager = new ActionBarManager();
            actionBarManager.initActionBar(this);
        }

    }

    public boolean isObvitixTheme()
    {
        // Only the onObvitix handler returns true; all six others return false.
        return new ThemeChooser<Boolean>(this).choose(new IThemeHandler<Boolean>()
        {

            @Override
            public Boolean onObvitix()
            {
                return true;
            }

            @Override
            public Boolean onCLogistic()
            {
                return false;
            }

            @Override
            public Boolean onLogenios()
            {
                return false;
            }

            @Override
            public Boolean onEurotracs()
            {
                return false;
            }

            @Override
            public Boolean onFlicono()
            {
                return false;
            }

            @Override
            public Boolean onPritalia()
            {
                return false;
            }

            @Override
            public Boolean onSendOs()
            {
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Assumes initActionBar has already run; with a null manager this throws a
        // NullPointerException, and the same holds for onOptionsItemSelected.
        return this.actionBarManager.onCreateOptionsMenu(this, menu);
    }

    @Override
    protected void onDestroy()
    {
        // Guarded because an activity destroyed before onStart never created the manager.
        if (actionBarManager != null)
        {
            this.actionBarManager.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return this.actionBarManager.onOptionsItemSelected(item, this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Ensures the manager exists once the activity has started.
        initActionBar();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
    }

    protected void setStatusBarColor()
    {
        Window window = getWindow();
        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The platform applies this color only when the two flag changes above are in place; the
        // color comes from the brand's dark primary color.
        window.setStatusBarColor(CompanyBrandingHelper.getColorPrimaryDark(this));
    }

    @Override
    public void setTheme(int resid)
    {
        // The requested resid is not used. The style is chosen per brand and passed to the
        // superclass setTheme, and the 0 returned by each handler is discarded.
        new ThemeChooser<Integer>(this).choose(new IThemeHandler<Integer>()
        {
            @Override
            public Integer onObvitix()
            {
                ModifiableThemeActivity.super.setTheme(R.style.obvitix_theme);
                return 0;
            }

            @Override
            public Integer onCLogistic()
            {
                ModifiableThemeActivity.super.setTheme(R.style.cLogistic_theme);
                return 0;
            }

            @Override
            public Integer onLogenios()
            {
                ModifiableThemeActivity.super.setTheme(R.style.logenios_theme);
                return 0;
            }

            @Override
            public Integer onEurotracs()
            {
                ModifiableThemeActivity.super.setTheme(R.style.eurotracs_theme);
                return 0;
            }

            @Override
            public Integer onFlicono()
            {
                ModifiableThemeActivity.super.setTheme(R.style.flicono_theme);
                return 0;
            }

            @Override
            public Integer onPritalia()
            {
                ModifiableThemeActivity.super.setTheme(R.style.pritalia_theme);
                return 0;
            }

            @Override
            public Integer onSendOs()
            {
                ModifiableThemeActivity.super.setTheme(R.style.sendos_theme);
                return 0;
            }
        });
    }

    public boolean showActionBarLogo()
    {
        // Every one of the seven brand handlers returns true.
        return new ThemeChooser<Boolean>(this).choose(new IThemeHandler<Boolean>()
        {

            @Override
            public Boolean onObvitix()
            {
                return true;
            }

            @Override
            public Boolean onCLogistic()
            {
                return true;
            }

            @Override
            public Boolean onLogenios()
            {
                return true;
            }

            @Override
            public Boolean onEurotracs()
            {
                return true;
            }

            @Override
            public Boolean onFlicono()
            {
                return true;
            }

            @Override
            public Boolean onPritalia()
            {
                return true;
            }

            @Override
            public Boolean onSendOs()
            {
                return true;
            }
        });
    }

    protected void tintMenuIconWhite(Context context, MenuItem item)
    {
        // Tints the icon with the platform's white color resource.
        tintMenuIcon(context, item, android.R.color.white);
    }

}
