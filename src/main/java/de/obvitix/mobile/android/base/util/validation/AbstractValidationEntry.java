package de.obvitix.mobile.android.base.util.validation;

import de.obvitix.mobile.android.base.model.validator.IValidationEntry;

/**
 *
 * Basisimplementation für {@link IValidationEntry}
 *
 * @param <T>
 *            Value type to validate
 * @see IValidationEntry
 */
public abstract class AbstractValidationEntry<T> implements IValidationEntry<T> {

    /**
     * Only the serial version id lives here; subclasses implement every IValidationEntry method.
     */
    private static final long serialVersionUID = -4000353348062389815L;

}
