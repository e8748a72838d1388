package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractCertificate;

public class VUCertificate extends AbstractCertificate {

	@Override
	public int getRecordType() {
		return 15;
	}

}
