package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.SpecificConditionsRecordDriverCardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Takes specific conditions records of a driver card
 */
@Root
public class SpecificConditionsDriverCardData extends AbstractDtcoData implements IIdentifiableDtcoData {
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -8548131684294374051L;
	/**
	 * Number of possible entries
	 */
	public static final int NR_OF_ENTRIES = 56;
	/**
	 * Specific conditions records, sorted by entry time
	 */
	@ElementList
	public List<SpecificConditionsRecordDriverCardData> specificConditionsRecord = new ArrayList<SpecificConditionsRecordDriverCardData>(NR_OF_ENTRIES);

	/**
	 * Sorts by entry time, oldest first. getSpecificFerryConditionAfterDate relies on this order
	 * to return the earliest match. A null or empty list is left as it is.
	 */
	private void sortEntries() {
		if (specificConditionsRecord != null && specificConditionsRecord.size() > 0) {
			Collections.sort(specificConditionsRecord, new Comparator<SpecificConditionsRecordDriverCardData>() {
				@Override
				public int compare(SpecificConditionsRecordDriverCardData o1, SpecificConditionsRecordDriverCardData o2) {
					return o1.entryTime.compareTo(o2.entryTime);
				}
			});
		}
	}

	@Override
	public void decode(DecodeData data) {
		// At most NR_OF_ENTRIES records are read. Reading stops at the first record whose
		// condition type is 0, and later slots are not decoded.
		for (int i = 0; i < NR_OF_ENTRIES; ++i) {
			SpecificConditionsRecordDriverCardData record = new SpecificConditionsRecordDriverCardData();
			record.decode(data);
			// a condition type of 0 marks the end of the stored records
			if (record.specificConditionType == 0) {
				break;
			}
			this.specificConditionsRecord.add(record);
		}
		// Sorting after loading keeps the list ordered by entry time, as the field comment states.
		this.sortEntries();
	}

	@Override
	public int getId() {
		// This identifier is fixed for this data part and differs from the 0x505 of
		// VehiclesUsedDriverCardData.
		return 0x522;
	}

	/**
	 * Retrieve the first record of condition type 3 whose entry time is not
	 * before the specified date
	 * 
	 * @param validityBegin earliest entry time to accept
	 * @return the matching record or null if there is none
	 */
	public SpecificConditionsRecordDriverCardData getSpecificFerryConditionAfterDate(Date validityBegin) {
		// Check all records
		for (SpecificConditionsRecordDriverCardData specificConditionsRecordDriverCardData : this.specificConditionsRecord) {
			// skip all records before the validity begin
			if (specificConditionsRecordDriverCardData.entryTime.before(validityBegin) == false) {
				if (specificConditionsRecordDriverCardData.specificConditionType == SpecificConditionsRecordDriverCardData.FERRY) {
					// The list is sorted ascending, so the first match is the earliest at or after
					// validityBegin. An entry time equal to validityBegin is accepted.
					return specificConditionsRecordDriverCardData;
				}
			}
		}
		// Returns null when the list is empty or no record matches.
		return null;
	}
}
