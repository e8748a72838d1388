/*
 * Maps the active app variant to its branding: menu and view visibility, the about-page config,
 * logo and status icons, theme style, colours and the app name shown in text. Each
 * variant-dependent method builds a fresh ThemeChooser on the given context and passes an
 * anonymous IThemeHandler whose method for the detected variant supplies the result; unknown
 * variants fall back to the onObvitix handler. Methods that only set visibility use the chooser
 * for its side effect and return a dummy 0. The status and notification icon getters at the end
 * return the same drawable for every variant, and colours come from the current theme's
 * attributes, not from the variant.
 */
package de.obvitix.mobile.android.spedionapp.util.theme;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.obvitix.mobile.android.base.util.theme.IThemeHandler;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.scandit.ScanditScannerView;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class CompanyBrandingHelper {

    /**
     * Shows the status-test menu item only in the onPritalia variant and hides it in all others.
     * The menu must already be inflated with R.id.login_open_pritalia_status_test, because
     * findItem returns null for a missing item and every handler calls setVisible on it.
     */
    public static void enablePritaliaStatusTestMenu(final Menu menu, final ContextWrapper context) {

        ThemeChooser<Integer> themeChooser = new ThemeChooser<>(context);

        final MenuItem mi = menu.findItem(R.id.login_open_pritalia_status_test);

        themeChooser.choose(new IThemeHandler<Integer>() {
            @Override
            public Integer onObvitix() {
                mi.setVisible(false);
                return 0;
            }

            @Override
            public Integer onEurotracs() {
                mi.setVisible(false);
                return 0;
            }

            @Override
            public Integer onPritalia() {
                mi.setVisible(true);
                return 0;
            }

            @Override
            public Integer onSendOs() {
                mi.setVisible(false);
                return 0;
            }

            @Override
            public Integer onLogenios() {
                mi.setVisible(false);
                return 0;
            }

            @Override
            public Integer onCLogistic() {
                mi.setVisible(false);
                return 0;
            }

            @Override
            public Integer onFlicono() {
                mi.setVisible(false);
                return 0;
            }
        });
    }

    public static String getAboutConfig(final ContextWrapper context) {

        ThemeChooser<String> themeChooser = new ThemeChooser<>(context);

        // Six handlers read the stored preference with loadPref and no fallback. Only onCLogistic
        // uses loadString with a built-in XML default of three about items, each with a label, an
        // icon name and a url, which is used when nothing is stored under the key.
        return themeChooser.choose(new IThemeHandler<String>() {
            @Override
            public String onObvitix() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }

            @Override
            public String onEurotracs() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }

            @Override
            public String onPritalia() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }

            @Override
            public String onSendOs() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }

            @Override
            public String onLogenios() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }

            @Override
            public String onCLogistic() {
                return PrefsHelper.loadString(context, "ABOUT_ACTIVITY_CONFIG",
                        "<AboutActivityItems>\n" +
                                "\t<AboutActivityItem label=\"Impressum\" icon=\"ic_business\">\n" +
                                "\t\t<url>https://partner.example/impressum/</url>\n" +
                                "\t</AboutActivityItem>\n" +
                                "\t<AboutActivityItem label=\"Open-Source Lizenzen\" icon=\"ic_txt_file\">\n" +
                                "\t\t<url>http://update.vendor.example/mobileApp/impressum/os_licences.html</url>\n" +
                                "\t</AboutActivityItem>\n" +
                                "\t<AboutActivityItem label=\"Datenschutz\" icon=\"ic_business\">\n" +
                                "\t\t<url>https://partner.example/datenschutz/</url>\n" +
                                "\t</AboutActivityItem>\n" +
                                "</AboutActivityItems>");
            }

            @Override
            public String onFlicono() {
                return PrefsHelper.loadPref(context, "ABOUT_ACTIVITY_CONFIG");
            }
        });
    }

    /**
     * Returns a drawable resource id for the normal-size logo, one per variant. The Large and
     * White variants below follow the same pattern, and callers must not assume the three ids
     * differ, since some handlers reuse the same drawable.
     */
    public static int getBrandingIcon(ContextWrapper context) {

        ThemeChooser<Integer> themeChooser = new ThemeChooser<>(context);

        return themeChooser.choose(new IThemeHandler<Integer>() {
            @Override
            public Integer onObvitix() {
                return R.drawable.ic_obvitix_logo_transparent;
            }

            @Override
            public Integer onEurotracs() {
                return R.drawable.ic_eurotracs_logo;
            }

            @Override
            public Integer onPritalia() {
                return R.drawable.ic_pritalia_logo;
            }

            @Override
            public Integer onSendOs() {
                return R.drawable.ic_sendos_logo;
            }

            @Override
            public Integer onLogenios() {
                return R.drawable.ic_logenios_logo;
            }

            @Override
            public Integer onCLogistic() {
                return R.drawable.ic_c_logistic_logo;
            }

            @Override
            public Integer onFlicono() {
                return R.drawable.ic_flicono_logo;
            }
        });
    }

    public static int getBrandingIconLarge(ContextWrapper context) {

        ThemeChooser<Integer> themeChooser = new ThemeChooser<>(context);

        return themeChooser.choose(new IThemeHandler<Integer>() {
            @Override
            public Integer onObvitix() {
                return R.drawable.ic_obvitix_logo_transparent_large;
            }

            @Override
            public Integer onEurotracs() {
                return R.drawable.ic_eurotracs_logo_large;
            }

            @Override
            public Integer onPritalia() {
                return R.drawable.ic_pritalia_logo_large;
            }

            @Override
            public Integer onSendOs() {
                return R.drawable.ic_sendos_logo_large;
            }

            @Override
            public Integer onLogenios() {
                return R.drawable.ic_logenios_logo_large;
            }

            @Override
            public Integer onCLogistic() {
                return R.drawable.ic_c_logistic_white_transparent_large;
            }

            @Override
            public Integer onFlicono() {
                return R.drawable.ic_flicono_logo_large;
            }
        });
    }

    public static int getBrandingIconWhite(ContextWrapper context) {

        ThemeChooser<Integer> themeChooser = new ThemeChooser<>(context);

        // Only onObvitix, onEurotracs and onCLogistic have a dedicated white drawable; the other
        // handlers return the same regular logo as getBrandingIcon.
        return themeChooser.choose(new IThemeHandler<Integer>() {
            @Override
            public Integer onObvitix() {
                return R.drawable.ic_obvitix_menu_white;
            }

            @Override
            public Integer onEurotracs() {
                return R.drawable.ic_eurotracs_logo_menu_white;
            }

            @Override
            public Integer onPritalia() {
                return R.drawable.ic_pritalia_logo;
            }

            @Override
            public Integer onSendOs() {
                return R.drawable.ic_sendos_logo;
            }

            @Override
            public Integer onLogenios() {
                return R.drawable.ic_logenios_logo;
            }

            @Override
            public Integer onCLogistic() {
                return R.drawable.ic_c_logistic_white_transparent;
            }

            @Override
            public Integer onFlicono() {
                return R.drawable.ic_flicono_logo;
            }
        });
    }

    /**
     * Runs the placeholder "FLEETAPP" through replaceAppName, so the result is the variant's
     * upper-case product name; the default variant, or a null context, yields "FLEETAPP" itself.
     */
    public static String getBrandingThemeName(ContextWrapper context) {
        return replaceAppName(context, "FLEETAPP");
    }

    /**
     * Appends "_scandit" to the theme name when the scanner library is in the APK, so the default
     * variant with the scanner gives "FLEETAPP_scandit" and without it "FLEETAPP".
     */
    public static String getBuildVariant(ContextWrapper context) {
        StringBuilder sb = new StringBuilder(getBrandingThemeName(context));

        if (ScanditScannerView.isScanditIncludedInApk()) {
            sb.append("_scandit");
        }

        return sb.toString();
    }

    public static int getColorAccent(Context context) {
        return getColorViaAttr(context, R.attr.colorAccent);
    }

    public static int getColorPrimary(Context context) {
        return getColorViaAttr(context, R.attr.colorPrimary);
    }

    public static int getColorPrimaryDark(Context context) {
        return getColorViaAttr(context, R.attr.colorPrimaryDark);
    }

    /**
     * Resolves a colour attribute against the context's theme. A new TypedValue has data 0, so 0
     * is the style id passed to obtainStyledAttributes. getColor returns 0 when the attribute has
     * no colour, and the TypedArray must be recycled after the read because it is pooled.
     */
    public static int getColorViaAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();

        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }

    /**
     * Returns the style resource id of the variant's theme, so the same variant detection that
     * picks logos and names also picks colours and styles.
     */
    public static int getTheme(ContextWrapper context) {

        ThemeChooser<Integer> themeChooser = new ThemeChooser<>(context);

        return themeChooser.choose(new IThemeHandler<Integer>() {
            @Override
            public Integer onObvitix() {
                return R.style.obvitix_theme;
            }

            @Override
            public Integer onEurotracs() {
                return R.style.eurotracs_theme;
            }

            @Override
            public Integer onPritalia() {
                return R.style.pritalia_theme;
            }

            @Override
            public Integer onSendOs() {
                return R.style.sendos_theme;
            }

            @Override
            public Integer onLogenios() {
                return R.style.logenios_theme;
            }

            @Override
            public Integer onCLogistic() {
                return R.style.cLogistic_theme;
            }

            @Override
            public Integer onFlicono() {
                return R.style.flicono_theme;
            }
        });
    }

    /**
     * The layout may not contain the powered-by text, so nothing happens when findViewById returns
     * null. The text is hidden (GONE, taking no space) for onObvitix and onCLogistic and shown for
     * every other variant.
     */
    public static void initPoweredByObvitixText(Activity activity) {

        final TextView poweredByObvitixTxt = (TextView) activity.findViewById(R.id.txt_powered_by_obvitix);

        if (poweredByObvitixTxt != null) {

            ThemeChooser<Integer> themeChooser = new ThemeChooser<>(activity);

            themeChooser.choose(new IThemeHandler<Integer>() {
                @Override
                public Integer onObvitix() {
                    poweredByObvitixTxt.setVisibility(View.GONE);
                    return 0;
                }

                @Override
                public Integer onEurotracs() {
                    poweredByObvitixTxt.setVisibility(View.VISIBLE);
                    return 0;
                }

                @Override
                public Integer onPritalia() {
                    poweredByObvitixTxt.setVisibility(View.VISIBLE);
                    return 0;
                }

                @Override
                public Integer onSendOs() {
                    poweredByObvitixTxt.setVisibility(View.VISIBLE);
                    return 0;
                }

                @Override
                public Integer onLogenios() {
                    poweredByObvitixTxt.setVisibility(View.VISIBLE);
                    return 0;
                }

                @Override
                public Integer onCLogistic() {
                    poweredByObvitixTxt.setVisibility(View.GONE);
                    return 0;
                }

                @Override
                public Integer onFlicono() {
                    poweredByObvitixTxt.setVisibility(View.VISIBLE);
                    return 0;
                }
            });
        }
    }

    /**
     * Replaces the placeholder app name in user-visible text with the variant's product name. Each
     * handler replaces two spellings, all upper case and capitalised, in that order; other casings
     * such as "fleetapp" are left alone. Only onLogenios maps the two spellings to differently
     * cased names. A null context skips detection and returns the input, and the final null check
     * falls back to the input if a handler returns null. The string must not be null for the
     * non-default variants, because their handlers call replace on it.
     */
    public static String replaceAppName(final Context context, final String string) {
        String s = null;

        if (context != null) {

            ThemeChooser<String> themeChooser = new ThemeChooser<>(context);

            s = themeChooser.choose(new IThemeHandler<String>() {
                @Override
                public String onObvitix() {
                    // The default variant already uses the placeholder as its product name, so the
                    // text is returned as is.
                    return string;
                }

                @Override
                public String onEurotracs() {
                    return string
                            .replace("FLEETAPP", "TRACKPRO")
                            .replace("Fleetapp", "TRACKPRO");
                }

                @Override
                public String onPritalia() {
                    return string
                            .replace("FLEETAPP", "Dispatch+")
                            .replace("Fleetapp", "Dispatch+");
                }

                @Override
                public String onSendOs() {
                    return string
                            .replace("FLEETAPP", "go.DRIVE")
                            .replace("Fleetapp", "go.DRIVE");
                }

                @Override
                public String onLogenios() {
                    return string
                            .replace("FLEETAPP", "CARGOVIA")
                            .replace("Fleetapp", "Cargovia");
                }

                @Override
                public String onCLogistic() {
                    return string
                            .replace("FLEETAPP", "Route-One")
                            .replace("Fleetapp", "Route-One");
                }

                @Override
                public String onFlicono() {
                    return string
                            .replace("FLEETAPP", "Nordlane")
                            .replace("Fleetapp", "Nordlane");
                }
            });
        }

        return s != null ? s : string;
    }

    /**
     * Unlike the String overload, this one needs a non-null context, because getString is called
     * before the null check.
     */
    public static String replaceAppName(Context context, int resId) {
        return replaceAppName(context, context.getString(resId));
    }

    /**
     * This and the status and notification icon getters below ignore the variant: each returns one
     * fixed drawable, and the context is accepted only to keep the signature uniform with the
     * branded getters.
     */
    public static int getConnectionErrorIcon(ContextWrapper context) {
        return R.drawable.ic_obvitix_menu_red_no;
    }

    public static int getConnectionErrorNotificationIcon(ContextWrapper context) {
        return R.drawable.ic_obvitix_menu_white_no;
    }

    public static int getConnectionOKIcon(ContextWrapper context) {
        return R.drawable.ic_obvitix_menu_green;
    }

    public static int getFmsErrorIcon(ContextWrapper context) {
        return R.drawable.ic_truck_menu_red_no;
    }

    public static int getFmsErrorNotificationIcon(ContextWrapper context) {
        return R.drawable.ic_truck_menu_white_no;
    }

    public static int getFmsOKIcon(ContextWrapper context) {
        return R.drawable.ic_truck_menu_green;
    }

    public static int getGPSErrorIcon(ContextWrapper context) {
        return R.drawable.ic_gps_menu_red_no;
    }

    public static int getGPSErrorNotificationIcon(ContextWrapper context) {
        return R.drawable.ic_gps_menu_white_no;
    }

    public static int getGPSOKIcon(ContextWrapper context) {
        return R.drawable.ic_gps_menu_green;
    }

    public static int getNewTextMsgNotificationIcon(ContextWrapper context) {
        return R.drawable.ic_message_menu_white;
    }

    public static int getNewTourNotificationIcon(ContextWrapper context) {
        return R.drawable.ic_tour_menu_white;
    }
}
