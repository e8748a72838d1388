/*
 * Builds the explicit intent that launches the external document scanner app, filling its extras
 * with the stored customer, vehicle, branding theme and scan settings. The four-argument
 * generateIntent does this work. The ActionInput overload first makes sure a session id exists,
 * and the Activity-only overload passes no input so built-in defaults apply. The PDF file name
 * goes through replacePlaceHolders, which fills in vehicle and driver placeholders and then hands
 * the result to XmlValueBaseFormater.
 */
package de.obvitix.mobile.android.spedionapp.ui.docscanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.ui.AutomaticChoiceAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.Random;

public class DocumentScannerIntentGenerator {

    public final static String DOC_SCANNER_ACTION = "de.obvitix.mobile.android.docscanner.SCAN_ACTION";
    public final static String DOC_SCANNER_PACKAGE_NAME = "de.obvitix.mobile.android.docscanner";

    /**
     * These key strings are the contract with the scanner app, so renaming one silently drops that
     * setting. Note that IMAGE_PREPROCESSOR_MODE is sent under the key "PREPROCESSOR_MODE".
     */
    private static final String CUSTOMER_ID = "CUSTOMER_ID";
    private static final String VEHICLE_ID = "VEHICLE_ID";

    private static final String APP_BRAND = "APP_BRAND";
    private static final String SHOW_SETTINGS = "SHOW_SETTINGS";
    private static final String IMAGE_PREPROCESSOR_MODE = "PREPROCESSOR_MODE";
    private static final String IDENTIFIER = "IDENTIFIER";
    private static final String COMMENT_TEXT = "COMMENT_TEXT";
    private static final String IMAGE_COLOR_MODE = "IMAGE_COLOR_MODE";
    private static final String IMAGE_QUALITY_MODE = "IMAGE_QUALITY_MODE";
    private static final String IMAGE_QUALITY_VALUE = "IMAGE_QUALITY_VALUE";
    private static final String APP_TITLE = "APP_TITLE";
    private static final String BASE_FOLDER = "BASE_FOLDER";
    private static final String PDF_FILE_NAME = "PDF_FILE_NAME";
    private static final String PDF_DPI = "PDF_DPI";
    private static final String PDF_PAGES_MIN = "PDF_PAGES_MIN";
    private static final String PDF_PAGES_MAX = "PDF_PAGES_MAX";
    private static final String FORCE_FLASH_LIGHT_ON_AT_START = "FORCE_FLASH_LIGHT_ON_AT_START";
    private static final String FORCE_FLASH_LIGHT_ALWAYS_ON = "FORCE_FLASH_LIGHT_ALWAYS_ON";
    private static final String ENABLE_SCAN_BUTTON_AFTER_X_SECONDS = "ENABLE_SCAN_BUTTON_AFTER_X_SECONDS";

    public static Intent generateIntent(ActionInput input, ContextWrapper activity, String identifier, ActionChooserInfos actionChooserInfos) {

        // The action and the scanner package are set, so only the doc scanner app can resolve
        // DOC_SCANNER_ACTION.
        Intent intent = new Intent();
        intent.setAction(DOC_SCANNER_ACTION);
        intent.setPackage(DOC_SCANNER_PACKAGE_NAME);
        // Hide the settings of the doc scanner
        intent.putExtra(SHOW_SETTINGS, false);

        // Customer and vehicle come from preferences, and their extras are left out when either is
        // absent. The vehicle is also reused later for the file name.
        Customer customer = Customer.loadFromPreference(activity);
        if(customer != null) {
            intent.putExtra(CUSTOMER_ID, customer.getID());
        }

        Vehicle vehicle = Vehicle.loadFromPreference(activity);
        if(vehicle != null) {
            intent.putExtra(VEHICLE_ID, vehicle.getID());
        }

        intent.putExtra(APP_BRAND, CompanyBrandingHelper.getBrandingThemeName(activity));

        intent.putExtra(IMAGE_PREPROCESSOR_MODE, 0b1);

        // Identifier of the scan session the pictures belong to
        intent.putExtra(IDENTIFIER, identifier);

        // With an input, every setting is copied from the ActionInput as is, with no fallback to
        // the defaults in the else branch.
        if(input != null) {
            intent.putExtra(APP_TITLE, input.getTranslatedTitle(activity));
            intent.putExtra(COMMENT_TEXT, input.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos));
            intent.putExtra(IMAGE_COLOR_MODE, input.colorMode);
            intent.putExtra(PDF_DPI, input.pdfDpi);
            intent.putExtra(IMAGE_QUALITY_VALUE, input.imageQuality);
            intent.putExtra(PDF_PAGES_MIN, input.minFotos);
            intent.putExtra(PDF_PAGES_MAX, input.maxFotos);
            intent.putExtra(BASE_FOLDER, input.baseFolder);
            intent.putExtra(FORCE_FLASH_LIGHT_ON_AT_START, input.forceFlashLightOnAtStart);
            intent.putExtra(FORCE_FLASH_LIGHT_ALWAYS_ON, input.forceFlashLightAlwaysOn);
            intent.putExtra(ENABLE_SCAN_BUTTON_AFTER_X_SECONDS, input.enableScanButtonAfterXSeconds);

            // The selector built from actionChooserInfos feeds the formatter that resolves any
            // placeholders still left in attachmentFileName after vehicle and driver replacement.
            TourXmlAttributeSelector xmlParser = TourXmlAttributeSelector.create(actionChooserInfos);
            AutomaticChoiceAttributeSelector xmlValueBaseFormater =
                    new AutomaticChoiceAttributeSelector(activity, xmlParser);

            // A null attachmentFileName yields a null PDF_FILE_NAME extra, because
            // replacePlaceHolders returns null for it.
            intent.putExtra(PDF_FILE_NAME,
                    replacePlaceHolders(activity,
                            input.attachmentFileName, vehicle, xmlValueBaseFormater));
        } else {
            // Without an input, fixed defaults apply: colour, quality 80, 150 dpi, and 1 to 10
            // pages. No comment text, base folder, flash or scan-delay extras are sent.
            intent.putExtra(APP_TITLE, activity.getString(R.string.scan_attachment));
            intent.putExtra(IMAGE_COLOR_MODE, "COLOR");
            intent.putExtra(IMAGE_QUALITY_VALUE, 80);
            intent.putExtra(PDF_DPI, 150);
            intent.putExtra(PDF_PAGES_MIN, 1);
            intent.putExtra(PDF_PAGES_MAX, 10);
            // With vehicle "TRK1" this becomes "TRK1_Anhang_{yyyy-MM-dd'T'HHmmss}.pdf" before
            // formatting. The date pattern is left to XmlValueBaseFormater, which gets a null
            // selector here. Without a vehicle, "{Vehicle}" stays in the text.
            intent.putExtra(PDF_FILE_NAME, replacePlaceHolders(activity,"{Vehicle}_Anhang_{yyyy-MM-dd'T'HHmmss}.pdf", vehicle, null));
        }
        return intent;
    }

    /**
     * Returns null for a null name. Otherwise it replaces "{Vehicle}" when a vehicle is known and
     * the driver placeholders when a driver is stored, then formats the result. For example,
     * "{Vehicle}_{DriverId}.pdf" with vehicle "TRK1" and driver id 42 becomes "TRK1_42.pdf" before
     * XmlValueBaseFormater runs.
     */
    private static String replacePlaceHolders(Context context, String name, Vehicle vehicle, IValueByXmlAttributeNameSelector xmlParser) {
        if(name == null) {
            return null;
        }

        if(vehicle != null) {
            name = name.replace("{Vehicle}", vehicle.getName());
        }

        // The driver is loaded from preferences only when some driver placeholder is present. If
        // no driver is stored, those placeholders pass unchanged to the formatter.
        if(name.contains("{Driver")) {
            Driver driver = Driver.loadFromPreference(context);
            if(driver != null) {
                name = name.replace("{DriverId}", "" + driver.getID())
                        .replace("{DriverPin}", "" + driver.getPin())
                        .replace("{DriverFirstName}", driver.getFirstName())
                        .replace("{DriverLastName}", driver.getLastName());
            }
        }

        return XmlValueBaseFormater.format(xmlParser, name, context);
    }

    /**
     * Passes no ActionInput, so the default settings branch is used, and the caller chooses the
     * session identifier.
     */
    public static Intent generateIntent(Activity activity, String identifier, ActionChooserInfos actionChooserInfos) {
        return generateIntent(null, activity, identifier, actionChooserInfos);
    }

    public static Intent generateIntent(ActionInput input, Activity activity, ActionChooserInfos actionChooserInfos) {
        // The input must be non-null. A missing session id becomes a random number from 0 to 9999
        // as text, for example "4711". It is stored back on the input so later rescans reuse it.
        if(input.cameraDocScannerSessionId == null) {
            input.cameraDocScannerSessionId = ""+new Random().nextInt(10000);
        }
        return generateIntent(input, activity, input.cameraDocScannerSessionId, actionChooserInfos);
    }
}
