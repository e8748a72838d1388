/*
 * Reads a one-byte equipment type identifier into TypeId, which moves the offset forward by one.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class EquipmentType extends AbstractDtcoData {

	public int TypeId;
	
	@Override
	public void decode(DecodeData raw) {
		TypeId = getInt(raw, 1);
	}

}
