/*
 * Expands a reusable sequence of action inputs, read from XML, into copies whose ids start at a
 * given position. getAdaptedActionDefintions works on a clone of each input rather than on the
 * stored input. Each clone moves its own id and next id, so the definition can be expanded again
 * and again.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "actioninputproceduredefintion", strict = false)
public class ActionInputProcedureDefinition {
    /**
     * The union lets one inline list hold plain, choice and variable-choice inputs under a single
     * field.
     */
    @ElementListUnion(value = {
            @ElementList(type = ActionInput.class, inline = true, required = false),
            @ElementList(type = ChoiceActionInput.class, inline = true, required = false),
            @ElementList(type = VariableChoiceActionInput.class, inline = true, required = false)})
    public List<ActionInput> actionInputs;
    @Attribute
    public String label;

    public List<ActionInput> getAdaptedActionDefintions(int curInputId,
                                                        String nextInputId) throws VariableChoicesNotDefinedException {
        List<ActionInput> inputs;
        inputs = new ArrayList<>();
        int startIdOffset = 1;
        // "end" is passed through unchanged as a terminal marker. Any other value is parsed as an
        // integer and pushed past the ids this procedure uses. For example, a next id of "5" with
        // a used range of 3 becomes "8".
        if (!nextInputId.equals("end")) {
            nextInputId = Integer.parseInt(nextInputId)
                    + ActionInputHelper.getUsedIdRange(actionInputs) + "";
        }
        for (ActionInput actionInput : actionInputs) {
            ActionInput item = actionInput.getClone();
            // The shift is curInputId - 1, so an input with id 1 lands on curInputId. For example,
            // curInputId 10 shifts every id by 9.
            item.increaseIdAndNextId(curInputId - startIdOffset, nextInputId);
            inputs.add(item);
        }
        return inputs;
    }
}
