/*
 * Decoding runs through allRecords. init creates the speed-block array and the signature array and
 * appends them in that order, then decode calls each array's decode in list order against the same
 * cursor. The typed fields and allRecords point to the same two RecordArray objects.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordArray;
import de.obvitix.mobile.dtco.file.parts.Signature;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;
import de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.parts.VuDetailedSpeedBlock;

import java.util.ArrayList;

/**
 * 
 * Detailed speed data of a Generation 2 vehicle unit: a record array of speed blocks followed by a record array of
 * signatures.
 * 
 */
public class DetailedSpeedDataGen2 extends AbstractDetailedSpeedData {

	private static final long serialVersionUID = -6039140652534291480L;
	public static VehiclePartIdentifier DetailedSpeedData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x24 });

	public RecordArray<VuDetailedSpeedBlock> VuDetailedSpeedBlockRecordArray;
	public RecordArray<Signature> SignatureRecordArray;

	/**
	 * The order of this list is the read order, so an array added ahead of the speed blocks would
	 * be decoded first.
	 */
	public ArrayList<RecordArray> allRecords = new ArrayList<RecordArray>();

	@Override
	public void decode(DecodeData data) {
		// init must run before the loop, because the list is empty at construction and the loop
		// would otherwise read nothing.
		init();
		for (RecordArray recordArray : allRecords) {
			recordArray.decode(data);
		}
	}

	public void init() {
		this.VuDetailedSpeedBlockRecordArray = new RecordArray<VuDetailedSpeedBlock>(VuDetailedSpeedBlock.class, true,
				true);
		this.allRecords.add(this.VuDetailedSpeedBlockRecordArray);
		this.SignatureRecordArray = new RecordArray<Signature>(Signature.class);
		this.allRecords.add(this.SignatureRecordArray);

	}

}
