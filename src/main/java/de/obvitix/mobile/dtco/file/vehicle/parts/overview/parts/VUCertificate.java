/*
 * Certificate decoding is inherited from AbstractCertificate, and this subclass only tags it with
 * the VuCertificate record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractCertificate;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VUCertificate extends AbstractCertificate {

	@Override
	public int getRecordType() {
		return RecordType.VuCertificate;
	}

}
