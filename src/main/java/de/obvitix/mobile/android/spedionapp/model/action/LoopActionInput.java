/*
 * Unrolls a loop of action inputs into maxLoops copies with separate id blocks. Each pass clones
 * the inputs and puts the pass number in place of {NR} in attribute names and labels. It also
 * shifts the ids into the pass's own block and resolves the markers. "continue" points to the next
 * pass's first id, "end" to the input after the whole loop, and "branch_end" becomes a plain
 * "end". In the last pass, inputs that jump to "continue" are dropped and jumps to their ids are
 * sent past the loop, so the last block can be shorter.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.StringToIntegerConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "loop", strict = false)
public class LoopActionInput extends ActionInputProcedure {

    private static final String CONTINUE_IDENTIFIER = "continue";
    private static final String END_IDENTIFIER = "end";
    private static final String KEEP_END_IDENTIFIER = "branch_end";
    private static final String NR_IDENTIFIER = "{NR}";

    private static final long serialVersionUID = -3309127113972380455L;

    /**
     * Defaults to 20 passes when the attribute is absent.
     */
    @Attribute(required = false)
    private Integer maxLoops = 20;

    @Attribute(required = false)
    private String attributePrefix;

    @Attribute(required = false)
    private String attributeSuffix;

    @ElementListUnion(value = {
            @ElementList(type = ActionInput.class, inline = true, required = false),
            @ElementList(type = ChoiceActionInput.class, inline = true, required = false),
            @ElementList(type = VariableChoiceActionInput.class, inline = true, required = false),
            @ElementList(type = RadioButtonListActionInput.class, inline = true, required = false),
            @ElementList(type = AutomaticChoiceActionInput.class, inline = true, required = false)})
    public List<ActionInput> actionInputs;

    /**
     * Size of the last pass's block: the used id range of the inputs kept in that pass, plus one.
     */
    private int countIdRangeOfLastLoopIteration() {
        List<ActionInput> lastIter = new ArrayList<ActionInput>();
        for (ActionInput input : this.actionInputs) {
            if (!isInputRemovedInLastLoopIteration(input)) {
                lastIter.add(input);
            }
        }
        return ActionInputHelper.getUsedIdRange(lastIter) + 1;
    }

    private boolean isInputRemovedInLastLoopIteration(ActionInput input) {
        return input.hasIdentifierAsNextInputId(CONTINUE_IDENTIFIER);
    }

    @Override
    public List<ActionInput> getActionInputs(List<ActionInputProcedureDefinition> procedureDefinitions) throws VariableChoicesNotDefinedException {
        // IDInc is the block size of one full pass. totalIdDiff pushes a numeric next id past the
        // whole expansion. For example, with maxLoops 3, IDInc 4 and lastIdInc 3, it is 2*4 - 1 +
        // 3 = 10, so a next id of 6 becomes 16.
        int IDInc = ActionInputHelper.getUsedIdRange(actionInputs) + 1;
        int lastIdInc = countIdRangeOfLastLoopIteration();
        int totalIdDiff = ((maxLoops - 1) * IDInc) - 1 + lastIdInc;
        String realNextActionInputId;
        if (StringToIntegerConverter.isInteger(this.nextInputId)) {
            Integer nextActionId = Integer.valueOf(this.nextInputId);
            realNextActionInputId = "" + (nextActionId + totalIdDiff);
        } else {
            realNextActionInputId = this.nextInputId;
        }
        // The number only sets the initial capacity; the list grows as needed.
        List<ActionInput> newInputs = new ArrayList<ActionInput>(totalIdDiff);
        int actId = this.id;
        HashMap<String, String> procedureJumpStack = new HashMap<>();
        for (int i = 1; i <= maxLoops; i++) {
            int nextActId = actId + IDInc;
            // The offset is actId - 1, so an input with id 1 gets id actId in each pass. For
            // example, with loop id 10 and IDInc 4, pass 1 shifts by 9 and pass 2, starting at 14,
            // shifts by 13.
            int idIncInner = actId - 1;
            HashMap<String, String> curReplacements = new HashMap<>(2);
            for (ActionInput input : this.actionInputs) {
                // In the last pass, an input that jumps to "continue" is left out. The id it would
                // have had is recorded so that jumps to it lead past the loop.
                if ((i == maxLoops) && isInputRemovedInLastLoopIteration(input)) {
                    procedureJumpStack.put(input.id + idIncInner + "", realNextActionInputId);
                    continue;
                }
                ActionInput newInput = input.getClone();
                newInput.adaptAttributeName(this.attributePrefix, this.attributeSuffix, NR_IDENTIFIER, i);
                // The replacement values are the same for every input within a pass. Only
                // "continue" changes between passes, pointing to the first id of the following
                // block.
                curReplacements.put(END_IDENTIFIER, realNextActionInputId);
                curReplacements.put(KEEP_END_IDENTIFIER, END_IDENTIFIER);
                curReplacements.put(CONTINUE_IDENTIFIER, nextActId + "");
                newInput.increaseIdAndNextId(idIncInner, curReplacements);
                String label = newInput.getDefaultLabel();
                if (label != null) {
                    newInput.setLabel(label.replace(NR_IDENTIFIER, i + ""));
                }
                newInputs.add(newInput);
            }
            actId = nextActId;
        }
        // Once all passes are built, any input that still targets a dropped id is redirected to
        // the id after the loop.
        if (procedureJumpStack.size() > 0) {
            for (ActionInput input : newInputs) {
                input.replaceNextInputIds(procedureJumpStack);
            }
        }
        LogEx.v("End");
        return newInputs;
    }

}
