package de.obvitix.mobile.android.spedionapp.model.action;

import java.util.List;

/**
 * Supplies action inputs along with their id and next id, so generated inputs can be shifted into
 * place.
 */
public interface IActionInputGenerator {
    int getId();

    String getNextInputId();

    /**
     * increases the current action input id
     *
     * @param inputCount amount of IDs by which the current action id should be increased
     */
    void increaseId(int inputCount);

    String setNextInputId(int nextInputId);

    List<ActionInput> getActionInputs(List<ActionInputProcedureDefinition> actionInputProcedureDefintions) throws VariableChoicesNotDefinedException;

}
