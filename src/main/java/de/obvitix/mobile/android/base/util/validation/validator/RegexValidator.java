/*
 * Accepts a string only if the configured regular expression matches the whole of it; null values
 * fail.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.base.android.R;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Validator that checks an element using regular expressions.
 * 
 * 
 */
@Root(name = "RegexValidator")
public class RegexValidator extends AbstractValidatorWithTitleAndCustomButtons {

	private static final long serialVersionUID = -4790895773199388536L;

	@Attribute(required = true)
	private String regex;

	/**
	 * @param regex
	 *            - Regular expression for validation.
	 */
	public RegexValidator(String regex) {
		this.regex = regex;
	}

	/**
	 * Leaves regex unset until it is filled, e.g. from the required XML attribute.
	 */
	public RegexValidator(){}

	@Override
	public boolean validate(String value) {
		if (value == null) {
			return false;
		}
		// String.matches needs a full match: the regex \d+ accepts "123" but not "a123".
		return value.matches(regex);
	}

	@Override
	public String getDefaultErrorMessage(Context context) {
		return context.getString(R.string.lbl_regex_error_default);
	}

}
