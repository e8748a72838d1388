/*
 * Represents a driver parsed by Simple XML from a driver element, with most attributes optional.
 * It also serves as the current-driver record stored under the DRIVER preference key through
 * PrefsHelper. Identity rests on Id alone: equals and hashCode both use it, which lets collections
 * such as CoDrivers drop duplicates by Id. Name getters turn missing names into trimmed empty
 * strings, and date getters convert stored text to Date through DateUtilities. Card checks compare
 * either whole numbers or their first 14 characters.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.task.ITaskOwner;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.ReflectionHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.IDriver;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Contains informations from remote data source for a driver
 */
@SuppressWarnings("serial")
@Root(name = "driver", strict = false)
public class Driver extends AbstractResult
		implements Serializable, IDriver, ITaskOwner, IValueByXmlAttributeNameSelector {

	/** Serialization ID of current model-version */
	private static final long serialVersionUID = -5254808413086960220L;

	/** PUBLIC FIELDS / PROPERTIES */

	/** Unique identifier for driver on server side. */
	@Attribute(name = "id")
	public int Id;

	/**
	 * PIN of the driver.
	 */
	@Attribute(name = "pin")
	public String Pin;

	/**
	 * User name. Firstname of driver.<br>
	 */
	@Attribute(name = "first_name", required = false)
	private String FirstName;

	/**
	 * User name. Lastname of driver.
	 */
	@Attribute(name = "last_name", required = false)
	private String LastName;

	/**
	 * Optional. Mobile phone number.
	 */
	@Attribute(name = "mobile_phone_nr", required = false)
	public String MobilePhoneNumber;

	/**
	 * Stored as text. isDriverCardNumberEqual compares it whole, and
	 * isDriverCardNumberEqualWithNewCardDetection compares only its first 14 characters.
	 */
	@Attribute(name = "driver_card_number", required = false)
	public String DriverCardNumber;

	/**
	 * Kept as the raw attribute text; getDriverCardExpiryDate converts it to a Date on each call.
	 */
	@Attribute(name = "driver_card_expiry_date", required = false)
	public String DriverCardExpiryDate;

	@Attribute(name = "driver_card_expiry_date_update_timestamp", required = false)
	public String DriverCardExpiryDateUpdateTimestamp;

	@Attribute(name = "language", required = false)
	public String language;

	@Attribute(name = "entry_date", required = false)
	public String EntryDate;

	@Attribute(name = "exit_date", required = false)
	public String ExitDate;

	@Attribute(name = "driving_license_number", required = false)
	public String DrivingLicenseNumber;

	@Attribute(name = "driving_license_number_tag", required = false)
	public String DrivingLicenseNumberTag;

	@Attribute(name = "private_address", required = false)
	public String PrivateAddress;

	@Attribute(name = "branch_location", required = false)
	public String BranchLocation;

	@Attribute(name = "cost_center", required = false)
	public String CostCenter;

	@Attribute(name = "info_field", required = false)
	public String InfoField;

	@Attribute(name = "operations_center_country", required = false)
	public String OperationsCenterCountry;

	@Attribute(name = "residence_country", required = false)
	public String ResidenceCountry;

	@Attribute(name = "personnel_number", required = false)
	public String PersonnelNumber;

	/**
	 * Not annotated, so the XML mapping leaves it null, and nothing in this class assigns it.
	 */
	public Date loginTime;

	/**
	 * Defaults to Manually for every new instance, including ones the XML parser creates, until
	 * other code changes it.
	 */
	public DriverLoginType loginType = DriverLoginType.Manually;


	/** PUBLIC FUNCTIONS */

	public Driver() {
		// empty constr. (for SimpleXML-object creation)
	}

	/**
	 * Fills only the Id, PIN, name and phone fields; all other attributes stay null.
	 */
	public Driver(int id, String pin, String firstName, String lastName, String mobilePhoneNumber) {
		this.Id = id;
		this.Pin = pin;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.MobilePhoneNumber = mobilePhoneNumber;
	}

	/**
	 * Get object
	 * 
	 * @param context
	 *            Application Context.
	 */
	public static Driver loadFromPreference(Context context) {
		return PrefsHelper.loadObject(context, "DRIVER", null);
	}

	/**
	 * Remove object-field
	 * 
	 * @param context
	 *            Application Context.
	 */
	public static void removeFromPreference(Context context) {
		// Removes the stored driver by saving null under the same DRIVER key that
		// loadFromPreference reads.
		PrefsHelper.saveObject(context, "DRIVER", null);
	}

	/**
	 * Drivers are equal if their ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Driver)) {
			return false;
		}

		Driver driver = (Driver) o;

		// Only Id is compared, so two records with different names or card numbers but the same Id
		// are equal.
		return (driver.Id == this.Id);
	}

	public String getBranchLocation() {
		return this.BranchLocation;
	}

	public String getCostCenter() {
		return this.CostCenter;
	}

	public Date getDriverCardExpiryDate() {
		// Parses the stored text through DateUtilities.toGermanDate on every call instead of
		// caching a Date.
		return DateUtilities.toGermanDate(DriverCardExpiryDate);
	}

	public Date getDriverCardExpiryDateUpdateTimestamp() {
		return DateUtilities.toGermanDate(DriverCardExpiryDateUpdateTimestamp);
	}

	@Override
	public String getDriverCardNumber() {
		return DriverCardNumber;
	}

	public Date getEntryDate() {
		return DateUtilities.toGermanDate(EntryDate);
	}

	public Date getExitDate() {
		return DateUtilities.toGermanDate(ExitDate);
	}

	public String getFirstName() {
		// A missing name becomes an empty string and surrounding spaces are dropped, so
		// getFullName never sees null.
		return replaceNullWithZero(this.FirstName).trim();
	}

	/**
	 * Joins the trimmed names with one space and leaves out an empty part. For example, first "A"
	 * and last "B" give "A B", first "A" with no last name gives "A", and both missing give "".
	 */
	public String getFullName() {
		if (isEmpty(getFirstName()) && isEmpty(getLastName())) {
			return "";
		} else if (isEmpty(getFirstName())) {
			return getLastName();
		} else if (isEmpty(getLastName())) {
			return getFirstName();
		} else {
			return getFirstName() + " " + getLastName();
		}
	}

	@Override
	public int getID() {
		return this.Id;
	}

	public String getInfoField() {
		return this.InfoField;
	}

	public String getLastName() {
		return replaceNullWithZero(this.LastName).trim();
	}

	public String getOperationsCenterCountry() {
		return this.OperationsCenterCountry;
	}

	public String getPersonnelNumber() {
		return this.PersonnelNumber;
	}

	@Override
	public String getPin() {
		return this.Pin;
	}

	public String getPrivateAddress() {
		return this.PrivateAddress;
	}

	public String getResidenceCountry() {
		return this.ResidenceCountry;
	}

	@Override
	public Object getValueByXmlAttributeName(String XmlAttributeName, Context context) {
		// Looks up the value through ReflectionHelper by XML attribute name on this object; the
		// context argument is not used.
		return ReflectionHelper.getValueByXmlAttributeName(XmlAttributeName, this, false);
	}

	/**
	 * HashCode of the objectsfield 'Id'.
	 */
	@Override
	public int hashCode() {
		// Returns Id itself, which matches equals, so equal drivers get equal hash codes.
		return this.Id;
	}

	private boolean isEmpty(String s) {
		// Treats null and "" alike. Because callers pass trimmed names, a name of only spaces also
		// counts as empty.
		return s == null || s.equals("");
	}

	public boolean isDriverCardNumberEqual(String otherDriverCardNumber) {
		// A null stored number never matches, even when the argument is null too.
		return DriverCardNumber != null && DriverCardNumber.equals(otherDriverCardNumber);
	}

	/**
	 * Compares the DriverCardNumbers from two drivers. They are inequal when the
	 * first 14 characters from the Control-Number differ.
	 */
	@SuppressWarnings("unlikely-arg-type")
	public boolean isDriverCardNumberEqualWithNewCardDetection(String otherDriverCardNumber) {

		// Both numbers need at least 14 characters. A shorter or null number on either side is
		// logged as a warning and gives false.
		if ((this.DriverCardNumber != null) && (this.DriverCardNumber.length() >= 14)) {
			// the other card number needs at least 14 characters as well
			if ((otherDriverCardNumber != null) && (otherDriverCardNumber.length() >= 14)) {
				// Only the first 14 characters count, so numbers that differ only from position 15
				// on are treated as the same. For example, "ABCDEFGHIJKLMN01" and
				// "ABCDEFGHIJKLMN02" match.
				return this.DriverCardNumber.subSequence(0, 14).toString()
						.equals(otherDriverCardNumber.subSequence(0, 14).toString());
			} else {
				LogEx.w("isDriverCardNumberEqualWithNewCardDetection failed -" + " this.otherDriverCardNumber is "
						+ otherDriverCardNumber);
				return false;
			}
		} else {
			LogEx.w("isDriverCardNumberEqualWithNewCardDetection failed -" + " this.DriverCardNumber is "
					+ this.DriverCardNumber);
			return false;
		}

	}

	/**
	 * Returns an empty string for null and the input unchanged otherwise.
	 */
	public String replaceNullWithZero(String s) {
		return s == null ? "" : s;
	}

	public void saveAsPreference(ContextWrapper context) {
		PrefsHelper.saveObject(context, "DRIVER", this);
	}

	public void setBranchLocation(String branchLocation) {
		this.BranchLocation = branchLocation;
	}

	public void setCostCenter(String costCenter) {
		this.CostCenter = costCenter;
	}

	public void setDrivingLicenseNumber(String drivingLicenseNumber) {
		this.DrivingLicenseNumber = drivingLicenseNumber;
	}

	public void setDrivingLicenseNumberTag(String drivingLicenseNumberTag) {
		this.DrivingLicenseNumberTag = drivingLicenseNumberTag;
	}

	public void setInfoField(String infoField) {
		this.InfoField = infoField;
	}

	public void setOperationsCenterCountry(String operationsCenterCountry) {
		this.OperationsCenterCountry = operationsCenterCountry;
	}

	public void setPersonnelNumber(String personnelNumber) {
		this.PersonnelNumber = personnelNumber;
	}

	public void setPrivateAddress(String privateAddress) {
		this.PrivateAddress = privateAddress;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.ResidenceCountry = residenceCountry;
	}

	@Override
	public String toString() {
		// Uses the trimmed name getters, so a missing name prints as empty text, while a missing
		// card number prints as "null".
		return "Fahrer: Id= " + Id + "; Name = " + this.getFirstName() + " " + this.getLastName() + "; Din = "
				+ this.DriverCardNumber;
	}


}
