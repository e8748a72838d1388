/*
 * Maps one displayed or editable field of a view definition from XML. It holds the attribute it
 * shows, its value type and title, an optional text format and input validation, choice options,
 * and display and check flags. getTitle falls back to the attribute name. getDefinitionEntryFormat
 * combines the defaults for the value type with optional overrides for length and decimal digits.
 * The setters let code fill title, format and validation after construction.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import de.obvitix.mobile.android.base.util.validation.IValidatiorWithTitleAndCustomButtons;
import de.obvitix.mobile.android.base.util.validation.validator.ISO6346ContainerNumberValidator;
import de.obvitix.mobile.android.base.util.validation.validator.RegexValidator;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.AttachmentFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.BarcodeTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.DocumentManagementFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HTMLInlineTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HTMLOnDemandTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.HTMLTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.ITextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.PhoneBookSearchTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.PhoneNumberTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.PositionTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.ReplacementTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.SimpleTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.TimeTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.VeryLongTextFormat;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format.WebUrlTextFormat;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name = "ViewDefinitionEntry", strict = false)
@SuppressWarnings("WeakerAccess")
public class ViewDefinitionEntry {

    public static final String PLACE_ATTRIBUTE_PREFIX = "PLACE.";
    public static final String TOUR_ATTRIBUTE_PREFIX = "TOUR.";

    /**
     * Mandatory in the XML. It also serves as the displayed title when no title is set.
     */
    @Attribute
    public String attributeName;

    /**
     * STRING is the default, which getDefinitionEntryFormat turns into a 256-character limit.
     */
    @Attribute(required = false)
    public ValueType valueType = ValueType.STRING;

    @Attribute(required = false)
    private String title;

    /**
     * Integer rather than int, so a missing attribute (null) is told apart from an explicit 0 and
     * only an explicit value overrides the type default.
     */
    @Attribute(required = false)
    private Integer maxValueLength;

    /**
     * Also nullable, so the type default is replaced only when the XML gives a value.
     */
    @Attribute(required = false)
    private Integer nrOfDecimalDigits;

    /**
     * The element name in the XML decides which format class is created. When none of these
     * elements is present the field stays null.
     */
    @ElementUnion({
            @Element(name = "SimpleTextFormat", required = false, type = SimpleTextFormat.class),
            @Element(name = "PhoneNumberTextFormat", required = false, type = PhoneNumberTextFormat.class),
            @Element(name = "PhoneBookSearchTextFormat", required = false, type = PhoneBookSearchTextFormat.class),
            @Element(name = "VeryLongTextFormat", required = false, type = VeryLongTextFormat.class),
            @Element(name = "TimeTextFormat", required = false, type = TimeTextFormat.class),
            @Element(name = "ReplacementTextFormat", required = false, type = ReplacementTextFormat.class),
            @Element(name = "HTMLTextFormat", required = false, type = HTMLTextFormat.class),
            @Element(name = "BarcodeTextFormat", required = false, type = BarcodeTextFormat.class),
            @Element(name = "HTMLInlineTextFormat", required = false, type = HTMLInlineTextFormat.class),
            @Element(name = "DocumentManagementFormat", required = false, type = DocumentManagementFormat.class),
            @Element(name = "PositionTextFormat", required = false, type = PositionTextFormat.class),
            @Element(name = "WebUrlTextFormat", required = false, type = WebUrlTextFormat.class),
            @Element(name = "HTMLOnDemandTextFormat", required = false, type = HTMLOnDemandTextFormat.class),
            @Element(name = "AttachmentFormat", required = false, type = AttachmentFormat.class)
    })
    private ITextFormat textFormat;

    /**
     * The element name chooses between container-number and regex validation. Without either
     * element, getInputValidation returns null.
     */
    @ElementUnion({
            @Element(name = "ISO6346ContainerNumberInputValidation", required = false, type = ISO6346ContainerNumberValidator.class),
            @Element(name = "RegExInputValidation", required = false, type = RegexValidator.class)
    })
    private IValidatiorWithTitleAndCustomButtons inputValidation;

    @Element(required = false)
    public ChoiceActionInput choice;

    /**
     * Boolean objects default to false when the XML omits them.
     */
    @Attribute(required = false)
    public Boolean isCheckRequired = false;

    @Attribute(required = false)
    public Boolean skipCheckIfValueAvailable = false;

    @Attribute(required = false)
    public Boolean isBoldDisplayed = false;

    @Attribute(required = false)
    public boolean isFormatted = false;

    @Attribute(required = false)
    public boolean displayOnlyOnValue = false;

    @Attribute(required = false)
    public boolean translateValue = false;

    @Attribute(required = false)
    public boolean formatKeyAndValue = false;

    @Attribute(required = false)
    public String prefix = null;

    @Attribute(required = false)
    public boolean runOnChildren = false;

    /**
     * For building entries in code. All other fields keep their declared defaults.
     */
    public ViewDefinitionEntry(String attributeName) {
        this.attributeName = attributeName;
    }

    public ViewDefinitionEntry() {
        // parameterless constructor for deserialization
    }

    public IValidatiorWithTitleAndCustomButtons getInputValidation() {
        return inputValidation;
    }

    public ITextFormat getTextFormat() {
        return textFormat;
    }

    /**
     * hasDefinedTitle tells callers whether this value came from the XML or from the attribute
     * name.
     */
    public String getTitle() {
        return title == null ? attributeName : title;
    }

    public boolean hasDefinedTitle() {
        return title != null;
    }

    public void setInputValidation(IValidatiorWithTitleAndCustomButtons inputValidation) {
        this.inputValidation = inputValidation;
    }

    public void setTextFormat(ITextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a new format object on each call, so changing the result does not affect the entry.
     * Example: valueType FLOAT with nrOfDecimalDigits 2 and no maxValueLength gives length 6 and 2
     * decimal digits.
     */
    public ViewDefinitionEntryFormat getDefinitionEntryFormat() {
        ViewDefinitionEntryFormat viewDefinitionEntryFormat =
                ViewDefinitionEntryFormat.getDefault(this.valueType);

        if (maxValueLength != null) {
            viewDefinitionEntryFormat.setMaxValueLength(maxValueLength);
        }

        if (nrOfDecimalDigits != null) {
            viewDefinitionEntryFormat.setNrOfDecimalDigits(nrOfDecimalDigits);
        }

        return viewDefinitionEntryFormat;
    }

}
