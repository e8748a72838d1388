/*
 * Validates an input string by requiring it to equal exactly the text produced by formatting the
 * XML attribute requestedValue through XmlValueBaseFormater, with a DriverVehicleAttributeSelector
 * built on the application context.
 */
package de.obvitix.mobile.android.spedionapp.model.action.validation;

import android.content.Context;

import de.obvitix.mobile.android.base.util.validation.validator.AbstractValidator;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.ui.DriverVehicleAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FormattedValueInputValidator", strict = false)
public class FormattedValueInputValidator extends AbstractValidator<String>
{
	/**
	 * Mandatory in the XML; its formatted form is the only string validate accepts.
	 */
	@Attribute(required = true)
	private String requestedValue;

	@Override
	public String getDefaultErrorMessage(Context ctx)
	{
		return ctx.getString(R.string.lbl_invalid_value);
	}

	@Override
	protected boolean validate(String value)
	{
		// The expected text is formatted again on every call rather than cached, so it follows
		// whatever data the selector reads at validation time.
		String delimter = XmlValueBaseFormater.format(new DriverVehicleAttributeSelector(
				ExtendedObvitixApplication.getAppContext(), null), requestedValue,
				ExtendedObvitixApplication.getAppContext());

		// Case-sensitive exact match; any extra whitespace makes the input invalid.
		return value.equals(delimter);
	}

}
