/*
 * Configures one line of a workflow section: which action label and key-value attribute to read,
 * and the text that receives the value.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false) public class WorkflowActionFormat {

    /**
     * Used when the attribute is absent; {value} is replaced by the attribute's value.
     */
    @Attribute(required = false)
    public String text = "\n - {value}";

    @Attribute
    public String actionLabel;

    //key-value attribute
    @Attribute
    public String attribute;

}
