/*
 * Rejects null and strings of length zero; any other non-null value passes. The validator always
 * reports itself strict, whatever the strict attribute says.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import android.content.Context;

import de.obvitix.mobile.base.android.R;

public class NotEmptyValidator<T> extends AbstractValidator<T> {

	private static final long serialVersionUID = 4639868078401317596L;

	@Override
	public boolean validate(T value) {
		return ((value != null) && (!(value instanceof String) || ((String) value).length() != 0));
	}

	@Override
	public String getDefaultErrorMessage(Context context) {
		return context.getString(R.string.lbl_not_empty_error_default);
	}

	@Override
	public boolean isStrict() {
		return true;
	}

}
