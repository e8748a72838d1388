/*
 * Lists the card kinds a slot can hold and maps a four-bit code to one of them.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

public enum DtcoCard {
	NoCard, DriverCard, WorkShopCard, ControllCard, CompanyCard;

	/**
	 * Codes 0 to 4 follow declaration order, and any other value, such as 7, falls back to NoCard
	 * instead of failing.
	 */
	public static DtcoCard decode(int input) {
		if (input == 0) {
			return DtcoCard.NoCard;
		} else if (input == 1) {
			return DtcoCard.DriverCard;
		} else if (input == 2) {
			return DtcoCard.WorkShopCard;
		} else if (input == 3) {
			return DtcoCard.ControllCard;
		} else if (input == 4) {
			return DtcoCard.CompanyCard;
		}
		return DtcoCard.NoCard;
	}
}
