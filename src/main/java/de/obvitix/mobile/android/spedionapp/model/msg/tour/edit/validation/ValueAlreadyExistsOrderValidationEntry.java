package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

import org.simpleframework.xml.Attribute;

/**
 * Validates that the scanned value does not already exist as value of the given attribute of one of the orders of
 * the place
 */
public class ValueAlreadyExistsOrderValidationEntry extends AbstractOrderValidationEntry {

	/**
	 * The XML attribute name of the {@link Order} value which is compared for duplicate values
	 */
	@Attribute(required = true, name = "orderAttribute")
	protected String orderAttribute;

	/**
	 * Fails on the first order whose attribute exactly equals the scanned value; the comparison is
	 * case-sensitive. Passes when there is no scanned value or no order list.
	 */
	@Override
	public boolean validate(OrderScanResult scanResult, IOrderDataAccess orderDataAccess, ContextWrapper contextWrapper) {
		String orderValue = null;
		if (this.scanField == null) {
			orderValue = scanResult.getId();
		} else {
			if (scanResult.getScanFields() != null) {
				orderValue = scanResult.getScanFields().get(scanField);
			}
		}

		if (orderValue != null && orderDataAccess.getOrdersOfPlace() != null) {
			for (Order order : orderDataAccess.getOrdersOfPlace()) {
				// Calling equals on the scanned value also handles orders that return null for the
				// attribute.
				if (orderValue.equals(order.getValueByXmlAttributeName(orderAttribute, contextWrapper))) {
					return false;
				}
			}
		}

		return true;
	}
}
