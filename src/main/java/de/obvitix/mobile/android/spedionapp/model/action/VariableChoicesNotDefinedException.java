/*
 * Thrown when the variable choice list for a step cannot be resolved.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

public class VariableChoicesNotDefinedException extends Exception {

	private static final long serialVersionUID = -8836595022997894286L;

}
