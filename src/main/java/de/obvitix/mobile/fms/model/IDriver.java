package de.obvitix.mobile.fms.model;

/**
 * Exposes a driver's card number and current PIN, both as strings.
 */
public interface IDriver {

	/**
	 * Driver Card Number
	 * 
	 * @return driverNumber
	 */
	String getDriverCardNumber();


	/**
	 * gets current PIN of Driver
	 * 
	 * @return PIN
	 */
	String getPin();

}
