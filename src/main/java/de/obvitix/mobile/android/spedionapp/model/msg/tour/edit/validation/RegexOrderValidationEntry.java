/*
 * Checks a scan value, either the id or a named scan field, against a required regular expression.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

import org.simpleframework.xml.Attribute;

/**
 * A validator that validates if the scan result matches a given regular expression
 */
public class RegexOrderValidationEntry extends AbstractOrderValidationEntry {

	@Attribute(required = true, name = "regex")
	protected String regex;

	@Override
	public boolean validate(OrderScanResult scanResult, IOrderDataAccess orderDataAccess, ContextWrapper contextWrapper) {
		if (scanField != null) {
			if (scanResult.getScanFields() != null) {
				String toCheck = scanResult.getScanFields().get(scanField);
				// String.matches needs the whole value to match: with regex \d{4}, "1234" passes
				// but "12345" fails. A missing field, field map or id gives false.
				return toCheck != null && toCheck.matches(regex);
			}
		} else {
			if (scanResult.getId() != null) {
				return scanResult.getId().matches(regex);
			}
		}
		return false;

	}

	public String getRegex() {
		return regex;
	}
}
