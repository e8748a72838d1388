/*
 * A place state change that applies only when some action input carries a key/value attachment
 * whose name equals onAttribute and whose value equals onAttributeValue. Its nextState is
 * inherited from the base rule.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name ="WorkflowAttributeBasedPlaceStateChangeInfo",strict=false)
public class WorkflowAttributeBasedPlaceStateChangeInfo extends WorkflowBasedPlaceStateChangeInfo {

    private static final long serialVersionUID = 8915819213705577587L;

    @Attribute
    public String onAttribute;

    @Attribute
    public String onAttributeValue;

    @Override
    public boolean isActive(ArrayList<ActionInputResult> actionInputResults) {
        // Scans all input results and returns true on the first match, skipping results without
        // attachments. Comparison is exact and case-sensitive, and null names or values never
        // match. With onAttribute "Status" and value "OK", an attachment Status=OK matches but
        // Status=ok does not.
        for (ActionInputResult actionInputResult : actionInputResults) {
            if (actionInputResult.attachments != null) {
                if (actionInputResult.attachments.attachments != null) {
                    for (IAttachment attachment : actionInputResult.attachments.attachments) {
                        if (attachment instanceof KeyValueAttachment) {
                            KeyValueAttachment keyAttach = (KeyValueAttachment)attachment;

                            if (keyAttach.getName() != null && keyAttach.getName().equals(onAttribute)) {
                                if (keyAttach.getValue() !=null && keyAttach.getValue().equals(onAttributeValue))
                                    return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
