/*
 * A choice input that picks its branch without asking the user. When no value selector is
 * configured, it formats the valueToCheck template against tour data; otherwise it asks the
 * selector for a value. It then returns the next id of the first item whose value matches. A
 * matching item flagged cancel yields an internal cancel marker, which isCanceled recognises. If
 * there is no value or no match, the result is nextOnNoMatch.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.ui.AutomaticChoiceAttributeSelector;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name = "automaticchoice", strict = false)
public class AutomaticChoiceActionInput extends ChoiceActionInput {

    /**
     * This is a sentinel, not an input id, so callers must test the result with isCanceled before
     * using it as an id.
     */
    private final static String AUTOMATIC_CHOICE_CANCEL = "AUTOMATIC_CHOICE_CANCEL";

    @Attribute(required = true)
    public String nextOnNoMatch;

    @Attribute(required = true)
    public String valueToCheck;

    /**
     * Only ExecutionTimeAllowedValueSelector is mapped. It yields "Allowed" or "NotAllowed", so
     * item values are matched against those two strings.
     */
    @ElementUnion(value = {@Element(type = ExecutionTimeAllowedValueSelector.class, required = false, name = "ExecutionTimeAllowedValueSelector")})
    public IValueSelector valueSelector;

    @Override
    public Integer getInputMode() {
        return 102;
    }

    @Override
    public ActionInput getClone() {
        try {
            // Object.clone copies the fields shallowly, so the value selector is shared with the
            // original. The item list is replaced by clones of each item, so changing next ids in
            // the copy leaves the original items untouched.
            AutomaticChoiceActionInput newItem = (AutomaticChoiceActionInput) this.clone();
            ArrayList<ChoiceActionInputItem> itemsCopy = new ArrayList<ChoiceActionInputItem>();

            if (this.itemsToChoose != null) {
                for (ChoiceActionInputItem item : this.itemsToChoose) {
                    itemsCopy.add(item.getClone());
                }
            }
            newItem.itemsToChoose = itemsCopy;
            return newItem;
        } catch (CloneNotSupportedException clnExc) {
            return null;
        }
    }

    public String calculateNextInputId(ContextWrapper contextWrapper,
                                       TourXmlAttributeSelector tourXmlAttributeSelector) {
        String valueToCompare = null;
        if (this.valueSelector == null) {
            AutomaticChoiceAttributeSelector selector = new AutomaticChoiceAttributeSelector(contextWrapper, tourXmlAttributeSelector);
            valueToCompare = XmlValueBaseFormater.format(selector, valueToCheck, contextWrapper);
        } else {
            // When a selector is present it takes precedence and valueToCheck is ignored.
            valueToCompare = this.valueSelector.GetValue();
        }

        LogEx.v("AutomaticChoiceActionInput value = " + valueToCompare);

        if (valueToCompare != null) {
            try {
                // Items are read through getItems, so a subclass that supplies items another way
                // is respected. If it throws, the error is logged and the result falls through to
                // nextOnNoMatch.
                for (ChoiceActionInputItem curItem : getItems()) {
                    // The first matching item wins, and an item without a value is matched by its
                    // label. For example, the value "Allowed" against items "Allowed"→"7" and
                    // "NotAllowed"→"9" returns "7".
                    if (valueToCompare.equals(curItem.getValue())) {
                        if (curItem.cancel) {
                            return AUTOMATIC_CHOICE_CANCEL;
                        }
                        return curItem.nextInputId;
                    }
                }
            } catch (VariableChoicesNotDefinedException e) {
                LogEx.e(e);
            }
        }
        // no match
        return this.nextOnNoMatch;
    }

    public boolean isCanceled(String nextId) {
        return AUTOMATIC_CHOICE_CANCEL.equals(nextId);
    }

}
