/*
 * Holds the integer error codes shared by the REST exceptions and the translator that turns them
 * into messages. Most values lie in the 400 to 862 range. A separate group from 10001 to 10007 is
 * named after connection and token conditions. Two names can carry one value, so translation and
 * recoverability are keyed by the number, not by the name. Codes missing from the translator's
 * table keep whatever message the exception already had.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

/**
 * Errorcodes used by spedionapp.
 */
public class RestfulSimpexErrorCode {

    /**
     * Not in the translator's table, so an exception with this code shows its own message text.
     */
    public static final int UseExceptionDescription = 99999;

    public static final int ArgumentError = 400;
    public static final int RessourceNotFoundError = 404;
    public static final int IllegalAccessError = 481;
    public static final int ObjectNotFoundError = 482;
    public static final int VehicleNotDefinedError = 483;
    public static final int DriverNotDefinedError = 484;
    public static final int DriverDinNotDefinedError = 485;
    public static final int DrivingLicenceTagNotDefinedError = 486;
    public static final int VehicleTagNotDefinedError = 487;
    public static final int VehicleNoPullingUnitError = 488;
    public static final int UnknwonDeviceError = 490;
    public static final int UnknownCustomerOfDeviceError = 491;

    /**
     * Has no translated text, so the exception message passes through unchanged.
     */
    public static final int NoVehicleAssignedToDeviceError = 492;

    public static final int AppVersionOldError = 493;
    public static final int AppVersionTooOldError = 494;

    public static final int TrailerTemperatureNoDataAvailable = 700;
    public static final int TrailerTemperatureVehicleNotEquipped = 701;

    /**
     * Every code in this group is both translated and listed by the translator as not recoverable.
     */
    public static final int LoginViaTourWrongTourNr                = 600;
    public static final int LoginViaTourPinWrong                   = 601;
    public static final int LoginViaTourCustomerNotActivated       = 602;
    public static final int LoginViaTourUnknownError               = 603;
    public static final int LoginViaTourAlreadyFinishedTour        = 604;

    public static final int FuelingError = 850;
    public static final int FuelingErrorNoFuelCardDefinedForVehicle = 851;

    public static final int ProtectedDocumentRequiredInputWrong = 860;
    public static final int ProtectedDocumentRequiredInputMissing = 861;
    public static final int ProtectedDocumentDriverPasswordNeedsChange = 862;

    /**
     * 451 to 456 are translated; 450 has no entry, so it keeps the raw message.
     */
    public static final int InvalidLoginNameError = 451;
    public static final int InvalidLoginPasswordError = 452;
    public static final int InvalidLoginUserSuspended = 453;
    public static final int InvalidLoginUserDeactivated = 454;
    public static final int InvalidLoginMaxConsecutiveFailedLoginAttemptsReached = 455;
    public static final int InvalidLoginInsufficientPermissions = 456;
    public static final int RefreshTokenInvalid = 450;

    public static final int DatabaseError = 501;
    public static final int RestfulSimpexError = 500;

    /**
     * 10004 is assigned to both socket names, so they cannot be told apart, and both translate to
     * the timeout text.
     */
    public static final int AccessTokenExpiredOrNotValid = 10006;
    public static final int RefreshTokenExpiredOrNotValid = 10007;
    public static final int SocketIOException = 10004;
    public static final int SocketException = 10004;
    public static final int SocketTimeout = 10003;
    public static final int CertificateInvalidException = 10005;
    public static final int InternetConnectionNotAvailable = 10001;
    public static final int WebServiceNotReachable = 10002;
}
