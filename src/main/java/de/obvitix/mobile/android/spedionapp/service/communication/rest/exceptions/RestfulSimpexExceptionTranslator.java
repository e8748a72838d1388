/*
 * Turns error codes into localized, branded messages and decides which codes count as recoverable.
 * A static table maps codes to string resources, and a second table gives some codes a list of
 * placeholder names. getErrorMsg resolves the resource with the app name substituted and puts the
 * named placeholders into it. It then fills those placeholders from the exception's key/value
 * details. Codes without a resource fall back to the caller's message. A separate list marks the
 * codes that isRecoverableError reports as not recoverable. All three tables are filled once in
 * static initializers and only read afterwards.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AdditionalErrorInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Translates Exception Codes into readable Messages
 */
public class RestfulSimpexExceptionTranslator {

    /**
     * Only codes with an entry here are translated; any other code returns the caller's message
     * untouched.
     */
    @SuppressLint("CompanyNameCheckInJavaClasses")
    private static HashMap<Integer, Integer> errorCodeToResourceString = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 0x00000001;

        {
            put(RestfulSimpexErrorCode.DriverNotDefinedError, R.string.DriverNotDefined);
            put(RestfulSimpexErrorCode.DriverDinNotDefinedError, R.string.DriverDinUnkown);
            put(RestfulSimpexErrorCode.VehicleNotDefinedError, R.string.VehicleNotDefined);
            put(RestfulSimpexErrorCode.InvalidLoginNameError, R.string.AdminNotDefined);
            put(RestfulSimpexErrorCode.InvalidLoginPasswordError, R.string.AdminPasswordWrong);
            put(RestfulSimpexErrorCode.InvalidLoginMaxConsecutiveFailedLoginAttemptsReached, R.string.AdminBlockedManyWrongLogins);
            put(RestfulSimpexErrorCode.InvalidLoginInsufficientPermissions, R.string.AdminBlockedUserInsufficientRights);
            put(RestfulSimpexErrorCode.InvalidLoginUserSuspended, R.string.AdminBlockedUserSuspended);
            put(RestfulSimpexErrorCode.InvalidLoginUserDeactivated, R.string.AdminBlockedUserDeactivated);
            put(RestfulSimpexErrorCode.InternetConnectionNotAvailable, R.string.InternetNotAvailable);
            put(RestfulSimpexErrorCode.SocketTimeout, R.string.SocketTimeout);
            // SocketIOException shares value 10004 with SocketException, so this put covers both
            // names.
            put(RestfulSimpexErrorCode.SocketIOException, R.string.SocketTimeout);
            put(RestfulSimpexErrorCode.CertificateInvalidException, R.string.CertificateInvalid);
            put(RestfulSimpexErrorCode.VehicleTagNotDefinedError, R.string.lbl_nfc_login_error_vehicle);
            put(RestfulSimpexErrorCode.DrivingLicenceTagNotDefinedError, R.string.lbl_nfc_login_error_driver);
            put(RestfulSimpexErrorCode.AppVersionOldError, R.string.AppVersionOldError);
            put(RestfulSimpexErrorCode.AppVersionTooOldError, R.string.AppVersionTooOldError);
            put(RestfulSimpexErrorCode.LoginViaTourWrongTourNr, R.string.login_via_tour_wrong_tour_nr);
            put(RestfulSimpexErrorCode.LoginViaTourPinWrong, R.string.login_via_tour_wrong_pin);
            put(RestfulSimpexErrorCode.LoginViaTourCustomerNotActivated, R.string.login_via_tour_customer_not_activated);
            put(RestfulSimpexErrorCode.LoginViaTourUnknownError, R.string.login_via_tour_unknown_error);
            put(RestfulSimpexErrorCode.LoginViaTourAlreadyFinishedTour, R.string.login_via_tour_already_finished_tour);
            put(RestfulSimpexErrorCode.VehicleNoPullingUnitError, R.string.login_vehicle_no_pulling_unit);
            put(RestfulSimpexErrorCode.TrailerTemperatureNoDataAvailable, R.string.trailer_temperature_no_data_available);
            put(RestfulSimpexErrorCode.TrailerTemperatureVehicleNotEquipped, R.string.trailer_temperature_vehicle_not_equiped);
            put(RestfulSimpexErrorCode.FuelingErrorNoFuelCardDefinedForVehicle, R.string.fueling_error_no_fuel_card_defined_for_vehicle);
        }
    };

    /**
     * The names are passed as format arguments, so the indexed slots in the resource text, such as
     * {0} and {1}, become named tokens. getErrorMsg then fills these tokens from
     * additionalErrorInfos by key, e.g. 493 gets "{AppVersion}" and "{NrOfBlockesLeft}".
     */
    private static HashMap<Integer, String[]> errorAdditionals = new HashMap<Integer, String[]>() {
        private static final long serialVersionUID = -1007552118792931666L;

        {
            put(RestfulSimpexErrorCode.AppVersionOldError, new String[]{"{AppVersion}", "{NrOfBlockesLeft}"});
            put(RestfulSimpexErrorCode.AppVersionTooOldError, new String[]{"{AppVersion}"});
        }
    };

    /**
     * Membership here is the only thing isRecoverableError checks; ArgumentError 400 is listed
     * even though it has no translated text.
     */
    private static ArrayList<Integer> NotRecoverableRestfulSimpexErrors = new ArrayList<Integer>() {
        {
            add(RestfulSimpexErrorCode.DriverDinNotDefinedError);
            add(RestfulSimpexErrorCode.DriverNotDefinedError);
            add(RestfulSimpexErrorCode.VehicleNotDefinedError);
            add(RestfulSimpexErrorCode.VehicleNoPullingUnitError);
            add(RestfulSimpexErrorCode.AppVersionOldError);
            add(RestfulSimpexErrorCode.AppVersionTooOldError);
            add(RestfulSimpexErrorCode.LoginViaTourWrongTourNr);
            add(RestfulSimpexErrorCode.LoginViaTourPinWrong);
            add(RestfulSimpexErrorCode.LoginViaTourCustomerNotActivated);
            add(RestfulSimpexErrorCode.LoginViaTourUnknownError);
            add(RestfulSimpexErrorCode.LoginViaTourAlreadyFinishedTour);
            add(RestfulSimpexErrorCode.ArgumentError);
        }
    };

    /**
     * Resolves the branded resource text, then inserts the placeholder names. If details are
     * given, it replaces the named tokens with their values; otherwise it uses the text as is. Any
     * failure to resolve returns errorMsg unchanged.
     */
    public static String getErrorMsg(ContextWrapper contextWrapper, int errorCode, String errorMsg, ArrayList<AdditionalErrorInfo> additionalErrorInfos) {
        LogEx.v("TransLate ErrorCode: " + errorCode);

        if (errorCodeToResourceString.containsKey(errorCode)) {
            // The placeholder names must go in before the token lookup below, or the lookup would
            // have no named tokens to match.
            String translatedMsg = insertCorrectPlaceHoldersInErrorMessage(errorCode, CompanyBrandingHelper.replaceAppName(contextWrapper, errorCodeToResourceString.get(errorCode).intValue()));

            // A null resolution leaves errorMsg as the caller passed it rather than returning
            // null.
            if (translatedMsg != null) {
                if (additionalErrorInfos != null) {
                    errorMsg = XmlValueBaseFormater.format(new IValueByXmlAttributeNameSelector() {

                        @Override
                        public Object getValueByXmlAttributeName(String attrName, Context ctx) {
                            // Linear scan over the details, so with duplicate keys the first entry
                            // wins; an unmatched name yields null.
                            for (AdditionalErrorInfo info : additionalErrorInfos) {
                                if (info.key.equals(attrName)) {
                                    return info.value;
                                }
                            }

                            return null;
                        }
                    }, translatedMsg, contextWrapper);
                } else {
                    // With no details, named tokens such as {AppVersion} stay in the text shown to
                    // the user.
                    errorMsg = translatedMsg;
                }
            }
        }

        return errorMsg;
    }

    /**
     * Codes without an entry in errorAdditionals return the text unchanged, so no formatting runs
     * on them.
     */
    private static String insertCorrectPlaceHoldersInErrorMessage(int errorCode, String errorMessage) {
        if (errorAdditionals.containsKey(errorCode)) {
            return MessageFormatWithQuoteEscaping.format(errorMessage, errorAdditionals.get(errorCode));
        }

        return errorMessage;
    }

    /**
     * Any code not in the list counts as recoverable, unknown ones included; e.g. 400 gives false
     * and 10001 gives true.
     */
    public static boolean isRecoverableError(int errorCode) {
        return !NotRecoverableRestfulSimpexErrors.contains(errorCode);
    }

}
