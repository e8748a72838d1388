/*
 * Runs the configured validation entries against a scan result and wraps the outcome in a
 * ValidationResult.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class OrderValidation implements IOrderScanValidator {

	/**
	 * Each child element name picks the entry class; both kinds are optional and kept in document
	 * order.
	 */
	@ElementListUnion({
			@ElementList(entry = "RegexValidationEntry", type = RegexOrderValidationEntry.class, inline = true,
					required = false),
			@ElementList(entry = "OrderWithValueAlreadyExistsValidationEntry",
					type = ValueAlreadyExistsOrderValidationEntry.class, inline = true, required = false) })
	private ArrayList<AbstractOrderValidationEntry> entries;

	@Override
	public ValidationResult validate(OrderScanResult scanResult, IOrderDataAccess orderDataAccess,
			ContextWrapper contextWrapper) {
		// Stops at the first failing entry and returns its error text, which may be null. If a
		// regex entry passes and a duplicate check then fails, the result is false with the
		// duplicate check's text. A null or empty list means valid, with an empty text.
		if (entries != null) {
			for (AbstractOrderValidationEntry abstractOrderValidationEntry : entries) {
				if (!abstractOrderValidationEntry.validate(scanResult, orderDataAccess, contextWrapper))
					return new ValidationResult(false, abstractOrderValidationEntry.getErrorText());
			}
		}
		return new ValidationResult(true, "");
	}
}
