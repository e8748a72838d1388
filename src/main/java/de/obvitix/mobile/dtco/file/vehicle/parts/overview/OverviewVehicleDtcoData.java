/*
 * Decodes one overview block into a fixed set of part objects and reports summary values from
 * them. decode hands the same DecodeData to each part in a set sequence, and reads the current
 * date time in between through the inherited getDate. The getters then walk the filled parts with
 * null checks, returning null or "Unknown" where a link is missing. Part objects exist from
 * construction, so the getters can also be called before decode.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationIdentification;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationNumber;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.CardSlotStatus;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.MemberStateCertificate;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VUCertificate;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VehicleIdentificationNumber;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuCompanyLocksData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuControlActivityData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuDownloadActivityData;
import de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts.VuDownloadablePeriod;

import java.util.Date;

public class OverviewVehicleDtcoData extends AbstractOverviewVehicleDtcoData {

    /**
     * Two-byte identifier published for this overview layout; the Gen2 classes in this package
     * carry their own distinct values.
     */
    public static VehiclePartIdentifier OVERVIEW_IDENTIFICATION = new VehiclePartIdentifier(new byte[]{ 0x76, 0x01 });

    /**
     * Every part is created here rather than in decode, so decode works on existing objects and
     * none of these fields is null unless a caller assigns null.
     */
    public MemberStateCertificate MemberStateCertificate = new MemberStateCertificate();
    public VUCertificate VuCertificate = new VUCertificate();
    public VehicleIdentificationNumber VehicleIdentificationNumber = new VehicleIdentificationNumber();
    public VehicleRegistrationIdentification VehicleRegistrationIdentification = new VehicleRegistrationIdentification();
    /**
     * Only field not created up front: it stays null until decode sets it from getDate, and
     * getDownloadDate chooses its fallback by testing it.
     */
    public Date CurrentDateTime;

    public VuDownloadablePeriod VuDownloadablePeriod = new VuDownloadablePeriod();
    public CardSlotStatus CardSlotStatus = new CardSlotStatus();
    public VuDownloadActivityData VuDownloadActivityData = new VuDownloadActivityData();
    public VuCompanyLocksData VuCompanyLocksData = new VuCompanyLocksData();
    public VuControlActivityData VuControlActivityData = new VuControlActivityData();
    public Signature Signature = new Signature();

    @Override
    public void decode(DecodeData actPart) {
        // The calls share actPart and run in this fixed sequence, so inserting, removing or
        // swapping one changes what each later part reads.
        MemberStateCertificate.decode(actPart);
        VuCertificate.decode(actPart);
        VehicleIdentificationNumber.decode(actPart);
        VehicleRegistrationIdentification.decode(actPart);
        // Read through the inherited getDate at this point in the sequence, not by a part object.
        CurrentDateTime = getDate(actPart);

        VuDownloadablePeriod.decode(actPart);
        CardSlotStatus.decode(actPart);
        VuDownloadActivityData.decode(actPart);
        VuCompanyLocksData.decode(actPart);
        VuControlActivityData.decode(actPart);

        // Signature is decoded last, after all data parts.
        Signature.decode(actPart);
    }

    @Override
    public Date getDownloadDate() {
        // If decode has not run or getDate produced null, the value comes from
        // DateUtilities.getActDateTime() instead of returning the null.
        return CurrentDateTime != null ? CurrentDateTime : DateUtilities.getActDateTime();
    }

    @Override
    public String getLastDownloadCompanyName() {
        // Returns null, not "Unknown", when the download activity part, its Name or the full name
        // is missing; each link is checked before it is dereferenced.
        return VuDownloadActivityData != null && VuDownloadActivityData.Name != null && VuDownloadActivityData.Name.fullName != null ? VuDownloadActivityData.Name.fullName : null;
    }

    @Override
    public Date getLastDownloadDate() {
        // Null when the download activity part or its DownloadingTime is missing.
        return VuDownloadActivityData != null && VuDownloadActivityData.DownloadingTime != null ? VuDownloadActivityData.DownloadingTime : null;
    }

    @Override
    public String getNumberPlate() {
        // Example: a registration identification whose VehicleRegistrationNumber is null yields
        // "Unknown" instead of a NullPointerException.
        return VehicleRegistrationIdentification != null && VehicleRegistrationIdentification.VehicleRegistrationNumber != null && VehicleRegistrationIdentification.VehicleRegistrationNumber.VehicleRegNumber != null ? VehicleRegistrationIdentification.VehicleRegistrationNumber.VehicleRegNumber : "Unknown";
    }

    @Override
    public String getVehicleIdentification() {
        // Like getNumberPlate, substitutes "Unknown" for a missing Number, while the company and
        // date getters return null.
        return VehicleIdentificationNumber != null && VehicleIdentificationNumber.Number != null ? VehicleIdentificationNumber.Number : "Unknown";
    }
}
