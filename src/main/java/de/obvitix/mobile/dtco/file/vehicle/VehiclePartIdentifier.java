/*
 * Wraps a two-byte part identifier so identifiers compare by content: equals holds only for
 * another identifier with equal bytes.
 */
package de.obvitix.mobile.dtco.file.vehicle;

import java.util.Arrays;

public class VehiclePartIdentifier {

	public byte[] bytes;

	public VehiclePartIdentifier(final byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof VehiclePartIdentifier) {
			final VehiclePartIdentifier other = (VehiclePartIdentifier) obj;

			return Arrays.equals(bytes, other.bytes);
		} else {
			return false;
		}
	}
}
