package de.obvitix.mobile.fms.model;

/**
 * Customers are told apart only by the int from getID.
 */
public interface ICustomer {

	/**
	 * 
	 * @return id unique for every customer
	 */
	int getID();

}
