/*
 * Decodes a holder name as two 36-byte Name fields, surname first and first name second, each
 * created new on every decode.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class HolderName extends AbstractDtcoData {

	public Name Surname;
	public Name FirstName;
	
	@Override
	public void decode(DecodeData raw) {
		Surname = new Name();
		Surname.decode(raw);
		FirstName = new Name();
		FirstName.decode(raw);
	}
}
