package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

/**
 * Returns a result object rather than a boolean so that a failure can carry its error text.
 */
public interface IOrderScanValidator {

	/**
	 * Checks whether the given scan result is valid.
	 * 
	 * @param scanResult
	 *            OrderScanResult
	 * @param orderDataAccess
	 *            IOrderDataAccess
	 * @param contextWrapper
	 *            ContextWrapper
	 * @return the result of the validation
	 */
	public ValidationResult validate(OrderScanResult scanResult, IOrderDataAccess orderDataAccess,
			ContextWrapper contextWrapper);
}
