/*
 * Base for one XML-configured check of a scan result, carrying the optional error text reported on
 * failure and the optional scan field to test.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Validation")
public abstract class AbstractOrderValidationEntry {

	@Attribute(required = false, name = "errorText")
	private String errorText;

	/**
	 * When null, the subclasses check the scan result's id instead of a named scan field.
	 */
	@Attribute(required = false, name = "scanField")
	protected String scanField;

	public String getErrorText() {
		return errorText;
	}

	public String getScanField() {
		return scanField;
	}

	public abstract boolean validate(OrderScanResult scanResult, IOrderDataAccess orderDataAccess,
			ContextWrapper contextWrapper);
}
