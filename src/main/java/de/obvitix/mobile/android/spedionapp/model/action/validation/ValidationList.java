/*
 * Holds the validators read from a "Validation" XML element and turns them into validation
 * entries, either bound to an EditText or plain ones. Simple XML fills the validators list from
 * child elements named after the validator types. Each build method walks that list in order,
 * casts each validator to the needed generic type, and translates its error messages.
 * getErrorTitle and isEmpty let callers pick a dialog title and skip validation when nothing is
 * configured.
 */
package de.obvitix.mobile.android.spedionapp.model.action.validation;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import de.obvitix.mobile.android.base.model.translation.ILanguageTranslator;
import de.obvitix.mobile.android.base.model.validator.IValidationEntry;
import de.obvitix.mobile.android.base.model.validator.IValidator;
import de.obvitix.mobile.android.base.util.validation.EditTextValidationEntry;
import de.obvitix.mobile.android.base.util.validation.SimpleValidationEntry;
import de.obvitix.mobile.android.base.util.validation.validator.ISO6346ContainerNumberValidator;
import de.obvitix.mobile.android.base.util.validation.validator.IntegerRangeValidator;
import de.obvitix.mobile.android.base.util.validation.validator.MinTextLengthValidator;
import de.obvitix.mobile.android.base.util.validation.validator.NotEmptyValidator;
import de.obvitix.mobile.android.base.util.validation.validator.NumberRangeValidator;
import de.obvitix.mobile.android.base.util.validation.validator.RegexValidator;
import de.obvitix.mobile.android.spedionapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Validation")
public class ValidationList implements Serializable
{
	private static final long					serialVersionUID	= 6528568860642415352L;

	/**
	 * One mixed list filled from several inline element names, each mapped to its class and kept
	 * in document order. The element name "BaseDataInputValidator" yields a
	 * FormattedValueInputValidator.
	 */
	@ElementListUnion(
		{ @ElementList(name = "RegexValidator", type = RegexValidator.class, required = false, inline = true),
				@ElementList(name = "IntegerRangeValidator", type = IntegerRangeValidator.class, required = false, inline = true),
				@ElementList(name = "NumberRangeValidator", type = NumberRangeValidator.class, required = false, inline = true),
				@ElementList(name = "ISO6346ContainerNumberValidator", type = ISO6346ContainerNumberValidator.class, required = false, inline = true),
				@ElementList(name = "BaseDataInputValidator", type = FormattedValueInputValidator.class, required = false, inline = true),
				@ElementList(name = "NotEmptyValidator", type = NotEmptyValidator.class, required = false, inline = true),
				@ElementList(name = "MinTextLengthValidator", type = MinTextLengthValidator.class, required = false, inline = true) })
	private List<IValidator<?>>	validators;

	/**
	 * Optional; when absent, getErrorTitle falls back to a string resource.
	 */
	@Attribute(required = false)
	String										errorTitle;

	/**
	 * Builds one EditTextValidationEntry per validator, all tied to the same EditText, with full
	 * and short messages run through the translator.
	 */
	public List<IValidationEntry<EditText>> buildEditTextEntries(EditText et, ILanguageTranslator translator,
			Context context)
	{
		// Returns null rather than an empty list here, unlike buildSimpleEntries, so callers must
		// check for null.
		if (validators == null || validators.isEmpty())
			return null;

		List<IValidationEntry<EditText>> entries = new ArrayList<IValidationEntry<EditText>>(validators.size());

		for (IValidator<?> validator : validators)
		{
			try
			{
				// Generics are erased, so this cast only fixes the compile-time type for the
				// entry.
				@SuppressWarnings(
				{"unchecked"})
				IValidator<String> editTextValidator = (IValidator<String>) validator;

				// Messages are translated only when present; a null message stays null in the
				// entry.
				String errorMsg = editTextValidator.getErrorMessage(context);
				if (errorMsg != null)
					errorMsg = translator.translate(errorMsg);

				String shortErrorMsg = editTextValidator.getShortErrorMessage(context);
				if (shortErrorMsg != null)
					shortErrorMsg = translator.translate(shortErrorMsg);

				entries.add(new EditTextValidationEntry(et, errorMsg, shortErrorMsg, editTextValidator));
			}
			catch (ClassCastException e)
			{
				Log.e("ValidationList", "", e);
			}
		}

		return entries;
	}

	/**
	 * Builds SimpleValidationEntry objects with no bound target and only the full error message;
	 * this method always returns a list, empty when no validators were read.
	 */
	public <T> List<IValidationEntry<T>> buildSimpleEntries(ILanguageTranslator translator, Context context)
	{
		List<IValidationEntry<T>> entries = new ArrayList<IValidationEntry<T>>();

		if (validators != null)
		{
			for (IValidator<?> validator : validators)
			{
				try
				{
					@SuppressWarnings("unchecked")
					IValidator<T> simpleValidator = (IValidator<T>) validator;

					String errorMsg = simpleValidator.getErrorMessage(context);

					if (errorMsg != null)
						errorMsg = translator.translate(errorMsg);

					entries.add(new SimpleValidationEntry<T>(null, errorMsg, simpleValidator));
				}
				catch (ClassCastException e)
				{
					Log.e("ValidationList", "", e);
				}
			}
		}

		return entries;
	}

	/**
	 * A configured title is returned as is; only the resource fallback depends on the context.
	 */
	public String getErrorTitle(Context context)
	{
		if (errorTitle == null)
			return context.getString(R.string.lbl_invalid_input_title);
		return errorTitle;
	}

	/**
	 * True both when the XML had no validator elements and when the list exists but is empty.
	 */
	public boolean isEmpty()
	{
		return validators == null || validators.isEmpty();
	}
}
