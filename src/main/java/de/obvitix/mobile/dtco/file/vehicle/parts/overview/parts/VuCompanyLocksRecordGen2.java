/*
 * Has the same layout as VuCompanyLocksRecord, except that the card number also carries its
 * generation and the record reports the company-locks record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.Name;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuCompanyLocksRecordGen2 extends AbstractDtcoDataWithRecordType {
	public Date LockInTime;
	public Date LockOutTime;
	public Name CompanyName;
	public Address CompanyAddress;
	public FullCardNumberAndGeneration CompanyCardNumber;

	@Override
	public void decode(DecodeData data) {
		LockInTime = getDate(data);
		LockOutTime = getDate(data);
		CompanyName = new Name();
		CompanyName.decode(data);
		CompanyAddress = new Address();
		CompanyAddress.decode(data);
		CompanyCardNumber = new FullCardNumberAndGeneration();
		CompanyCardNumber.decode(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuCompanyLocksRecord;
	}

}
