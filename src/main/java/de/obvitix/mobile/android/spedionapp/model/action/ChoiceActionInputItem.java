/*
 * One option of a choice input, mapped from XML: a label, an optional value, the next input id, an
 * optional order filter and a cancel flag. The value used for matching falls back to the label.
 * The label shown to users is translated through ActionDefinitionBuilder for the default locale
 * string.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.workflow.filter.WorkflowStateDefinitionFilter;

import java.io.Serializable;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ChoiceActionInputItem implements Cloneable, Serializable {

    private static final long serialVersionUID = -8506926279393430604L;
    @Attribute(required = false, name = "label")
    private String label;
    @Attribute(name = "next", required = false)
    public String nextInputId;
    @Attribute(name = "value", required = false)
    private String value;
    @Element(name = "OrderFilter", required = false)
    public WorkflowStateDefinitionFilter orderFilter;
    @Attribute(name = "cancel", required = false)
    public boolean cancel = false;

    /**
     * The copy is shallow, so orderFilter is shared. Because strings are immutable, reassigning
     * nextInputId on the copy leaves the original unchanged.
     */
    public ChoiceActionInputItem getClone() {
        try {
            return (ChoiceActionInputItem) this.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getTranslatedLabel(Context context) {
        return ActionDefinitionBuilder.getInstance(context).translate(label, Locale.getDefault().toString());
    }

    public String getDefaultLabel() {
        return label;
    }

    /**
     * For example, an item labelled "Yes" with no value returns "Yes".
     */
    public String getValue() {
        if (this.value == null) {
            return this.label;
        }
        return this.value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
