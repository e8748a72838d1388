package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsData;

/**
 * One converter per record code. It writes the parsed token into the shared data object.
 */
public interface ITokenConverter {

	/**
	 * @param token
	 *            Value of the token to convert
	 * @param fmsData
	 *            The resulting CangineFmsData object where the CAN values shall
	 *            be mapped
	 */
	public abstract void convert(String token, Cangine2FmsData fmsData);

}
