/*
 * Adds an error dialog title and labels for an accept button and a change button to the
 * XML-configured validator base. Each has a built-in default that is used when its attribute is
 * absent. The setters let code override these values, and setErrorText sets the inherited error
 * text, which then takes precedence over the subclass default message.
 */
package de.obvitix.mobile.android.base.util.validation.validator;

import de.obvitix.mobile.android.base.util.validation.IValidatiorWithTitleAndCustomButtons;

import org.simpleframework.xml.Attribute;

/**
 * Validator supporting a custom error title with options to
 * modify the value (e.g fix and retry validation) or accept
 * it anyway.
 *
 */
public abstract class AbstractValidatorWithTitleAndCustomButtons extends AbstractValidator<String> implements
        IValidatiorWithTitleAndCustomButtons {

    private static final long serialVersionUID = 5909013852741246981L;

    /**
     * Defaults such as "Value not valid." stay in effect unless the XML or a setter replaces them.
     */
    @Attribute(required = false)
    private String errorTitle = "Value not valid.";

    @Attribute(required = false)
    private String acceptValueButtonLabel = "Accept";

    @Attribute(required = false)
    private String changeValueButtonLabel = "Change";

    @Override
    public String getAcceptValueButtonLabel() {
        return acceptValueButtonLabel;
    }

    @Override
    public String getChangeValueButtonLabel() {
        return changeValueButtonLabel;
    }

    @Override
    public String getErrorTitle() {
        return errorTitle;
    }

    public void setAcceptValueButtonLabel(final String acceptValueButtonLabel) {
        this.acceptValueButtonLabel = acceptValueButtonLabel;
    }

    public void setChangeValueButtonLabel(final String changeValueButtonLabel) {
        this.changeValueButtonLabel = changeValueButtonLabel;
    }

    public void setErrorText(final String errorText) {
        this.errorText = errorText;
    }

    public void setErrorTitle(final String errorTitle) {
        this.errorTitle = errorTitle;
    }

}
