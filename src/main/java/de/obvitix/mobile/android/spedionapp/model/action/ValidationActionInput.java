/*
 * Represents an internal step with fixed input mode 101 and attribute name validation. It checks
 * the value entered in the previous step against that step's validation list, returning a summary
 * titled with the list's translated error title.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.util.validation.ValidationManager;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ValidationActionInput extends ActionInput {
	
	private static final long serialVersionUID = 1527867099073347320L;
	
	public ValidationActionInput(int id, String nextInputId, int prevId) {
		super();
		this.inputMode = 101;
		this.id = id;
		this.nextInputId = nextInputId;
		this.prevId = prevId;
		attributeName = "validation";
	}

	public ValidationSummary validatePreviousInput(ActionInput previousStep, LanguageTranslator dataLayer, Context context) {
		ValidationList list = previousStep.getValidationList();
		// Without rules, the step logs an error and returns a summary built from an empty string
		// instead of failing.
		if(list == null || list.isEmpty()) {
			LogEx.e("previous Input had no Validation!");
			return new ValidationSummary("");
		}
		ValidationManager manager = new ValidationManager(dataLayer.translate(list.getErrorTitle(context)));
		manager.addAllEntries(list.buildSimpleEntries(dataLayer, context));
		
		return manager.validate(previousStep.getValue());
	}
}
