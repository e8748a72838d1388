/*
 * Decodes one company-lock entry: the lock-in and lock-out times, then the company's name, address
 * and card number.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.Name;

import java.util.Date;

public class VuCompanyLocksRecord extends AbstractDtcoData {
	public Date LockInTime;
	public Date LockOutTime;
	public Name CompanyName;
	public Address CompanyAddress;
	public FullCardNumber CompanyCardNumber;

	@Override
	public void decode(DecodeData data) {
		LockInTime = getDate(data);
		LockOutTime = getDate(data);
		CompanyName = new Name();
		CompanyName.decode(data);
		CompanyAddress = new Address();
		CompanyAddress.decode(data);
		CompanyCardNumber = new FullCardNumber();
		CompanyCardNumber.decode(data);
	}

}
