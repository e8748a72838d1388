/*
 * Holds the state of one login run and moves it between activities as a Bundle. buildBundle writes
 * strings and numbers under fixed keys, the resolved driver and vehicle as byte arrays from
 * GenericJavaObjectSerializer, and the previous co-driver as a Serializable; loadFromBundle
 * reverses this. The map constructor builds the state for a trailer or load-carrier login. The
 * class is also a lenient Simple XML root in which only prefAlreadyUpToDate is mapped.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LoginData implements ILoginResult {

    public enum LoginType {
        NORMAL, NFC, D8, D8Automatic, NewCoDriverNormal, NewCoDriverD8, ChangeDriver, NewTrailer, NewLoadCarrier, SingleTour
    }

    private static final String CHOSEN_TRAILER_OR_VEHICLE = "chosenTrailerOrVehicle";

    private static final String CO_DRIVER_MANAGEMENT_OLD_DRIVER = "coDriverManagementOldDriver";
    private static final String CURRENT_STEP = "currentStep";
    private static final String DRIVER = "driver";
    public static final String ENTERED_DRIVER_PIN = "enteredDriverPin";
    private static final String ENTERED_VEHICLE_PIN = "enteredVehiclePin";
    private static final String LOGIN_TYPE = "loginType";
    private static final String MAX_STEPS = "maxSteps";
    private static final String NFC_DRIVER = "nfcDriver";
    private static final String NFC_VEHICLE = "nfcVehicle";
    private static final String NR_OF_LOGIN_TRY = "nrOfLoginTry";
    private static final String READ_DRIVER_PIN = "readDriverDin";
    private static final String SET_LANGUAGE_VIA_MDM_DONE = "SET_LANGUAGE_VIA_MDM_DONE";
    private static final String TRAILER_IDENTIFICATION = "trailerIdentification";
    private static final String VEHICLE = "vehicle";

    /**
     * The bundle must hold a loginType name: valueOf throws on a missing or unknown value. Absent
     * int keys read as 0 and absent booleans as false.
     */
    public static LoginData loadFromBundle(Bundle bundle) {
        LoginData result = new LoginData();
        result.enteredDriverPin = bundle.getString(ENTERED_DRIVER_PIN);
        result.enteredVehiclePin = bundle.getString(ENTERED_VEHICLE_PIN);
        result.readDriverDin = bundle.getString(READ_DRIVER_PIN);
        result.currentStep = bundle.getInt(CURRENT_STEP);
        result.maxSteps = bundle.getInt(MAX_STEPS);
        result.loginType = LoginType.valueOf(bundle.getString(LOGIN_TYPE));
        result.chosenITrailerOrVehicle = bundle.getString(CHOSEN_TRAILER_OR_VEHICLE);
        result.trailerIdentification = bundle.getString(TRAILER_IDENTIFICATION);

        // Driver and vehicle share one try, so if the driver bytes fail to deserialize the vehicle
        // is never read and both stay null.
        try {
            result.resolvedDriver = (Driver) GenericJavaObjectSerializer.deserializeFromByte(bundle.getByteArray(DRIVER));
            result.resolvedVehicle = (Vehicle) GenericJavaObjectSerializer
                    .deserializeFromByte(bundle.getByteArray(VEHICLE));
        } catch (IOException | ClassNotFoundException e) {
            LogEx.e(e);
        }

        result.nrOfLoginTry = bundle.getInt(NR_OF_LOGIN_TRY);
        result.nfcDriverPin = bundle.getString(NFC_DRIVER);
        result.nfcVehiclePin = bundle.getString(NFC_VEHICLE);
        result.setLanguageViaMDMDone = bundle.getBoolean(SET_LANGUAGE_VIA_MDM_DONE);
        result.coDriverManagementOldDriver = (Driver) bundle.getSerializable(CO_DRIVER_MANAGEMENT_OLD_DRIVER);
        return result;
    }

    public String chosenITrailerOrVehicle;

    public Driver coDriverManagementOldDriver;
    /**
     * Step counters copied into and out of the bundle along with the rest of the progress state.
     */
    public int currentStep = 0;
    public String enteredDriverPin;
    public String enteredVehiclePin;
    public String trailerIdentification;
    /**
     * This field, loginExitAction, prefAlreadyUpToDate, subCategoryOfObject and
     * vehicleManagementDataUsedForCapacityCheck are not written by buildBundle, so a bundle round
     * trip resets them to defaults.
     */
    public boolean useNumberplateAsTrailerIdentifier = false;
    public LoginExitAction loginExitAction;
    public LoginType loginType;
    public int maxSteps;
    public String nfcDriverPin;

    public String nfcVehiclePin;
    public int nrOfLoginTry;
    @Element(required = false)
    public boolean prefAlreadyUpToDate;
    public String readDriverDin;
    public Driver resolvedDriver;
    public Vehicle resolvedVehicle;
    public boolean setLanguageViaMDMDone = false;
    public String subCategoryOfObject;

    public VehicleManagementData vehicleManagementDataUsedForCapacityCheck;

    public LoginData() {

    }

    /**
     * The params map must contain "TRAILER_OR_LOAD_CARRIER", since equals is called on its value.
     */
    public LoginData(Map<String, String> vehicleLoginParams, Vehicle resolvedVehicle,
                     TrailerManagementDefinitions trailerManagementDefinitions) {

        enteredVehiclePin = vehicleLoginParams.get("PIN");
        String trailerOrLoadCarrier = vehicleLoginParams.get("TRAILER_OR_LOAD_CARRIER");
        // Only the exact text "NewTrailer" selects a trailer login. Any other value, e.g. "Box",
        // gives NewLoadCarrier and takes the carrier from "CarrierForLoadCarrier".
        if (trailerOrLoadCarrier.equals(LoginType.NewTrailer.name())) {
            loginType = LoginType.NewTrailer;
        } else {
            loginType = LoginType.NewLoadCarrier;
            chosenITrailerOrVehicle = vehicleLoginParams.get("CarrierForLoadCarrier");
        }
        subCategoryOfObject = vehicleLoginParams.get("type");
        this.resolvedVehicle = resolvedVehicle;
        this.useNumberplateAsTrailerIdentifier = trailerManagementDefinitions.isUseNumberplateAsIdentifier();
    }

    /**
     * loginType must be set, as its toString is called unguarded.
     */
    public Bundle buildBundle() {
        Bundle result = new Bundle();

        result.putString(ENTERED_DRIVER_PIN, this.enteredDriverPin);
        result.putString(ENTERED_VEHICLE_PIN, this.enteredVehiclePin);
        result.putString(READ_DRIVER_PIN, this.readDriverDin);
        result.putInt(CURRENT_STEP, this.currentStep);
        result.putInt(MAX_STEPS, this.maxSteps);
        result.putString(LOGIN_TYPE, this.loginType.toString());
        result.putString(CHOSEN_TRAILER_OR_VEHICLE, this.chosenITrailerOrVehicle);
        result.putString(TRAILER_IDENTIFICATION, this.trailerIdentification);
        result.putString(NFC_DRIVER, this.nfcDriverPin);
        result.putString(NFC_VEHICLE, this.nfcVehiclePin);

        // On a serialization IOException the stack trace is printed and the bundle is still
        // returned, possibly without the driver and vehicle entries.
        try {
            result.putByteArray(DRIVER, GenericJavaObjectSerializer.serializeToByte(this.resolvedDriver));
            result.putByteArray(VEHICLE, GenericJavaObjectSerializer.serializeToByte(this.resolvedVehicle));
        } catch (IOException e) {
            e.printStackTrace();
        }

        result.putInt(NR_OF_LOGIN_TRY, this.nrOfLoginTry);
        result.putBoolean(SET_LANGUAGE_VIA_MDM_DONE, this.setLanguageViaMDMDone);
        result.putSerializable(CO_DRIVER_MANAGEMENT_OLD_DRIVER, this.coDriverManagementOldDriver);
        return result;
    }
}
