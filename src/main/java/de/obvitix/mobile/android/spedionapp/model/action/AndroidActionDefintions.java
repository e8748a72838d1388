/*
 * Root object of the parsed action definitions. It holds the version, the translation, the lists
 * of procedure, logout, static, variable and startup definitions, and an optional packaging
 * management function. Its one method asks the variable definitions whether any of them is limited
 * to a given action.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.android.spedionapp.model.base.Translatation;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Container for all Actions
 */
@Root(name = "actionandroiddefinitions", strict = false)
public class AndroidActionDefintions {

    @Element(name = "version")
    public ActionDefinitionVersion version;

    @Element(name = "translation")
    public Translatation translation;

    @ElementList(name = "actioninputproceduredefintions", required = false)
    public List<ActionInputProcedureDefinition> actionInputProcedureDefintions;

    @ElementList(name = "logoutactiondefinitions", required = false)
    public List<ActionDefinition> logoutActiondefinitions;

    /**
     * This list and the variable definitions list do not set required=false, so under Simple XML's
     * default a document without them fails to parse.
     */
    @ElementList(name = "staticactiondefinitions")
    public List<ActionDefinition> staticActionDefinitions;

    @ElementList(name = "variableactiondefinitions")
    public List<ActionFunction> variableActionDefinitions;

    @Element(name = "packagingManagementFunction", required = false)
    public ActionFunction packagingManagementFunction;

    @ElementList(name = "startupactiondefinitions", required = false)
    public List<ActionDefinition> startupActionDefinitions;

    /**
     * A null id returns false without looking at any definition. Otherwise the method stops at the
     * first ActionFunction that reports true.
     */
    public boolean hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction(
            Integer curActionId) {

        if (curActionId != null) {
            for (ActionFunction actionDef : this.variableActionDefinitions) {
                if (actionDef
                        .hasAnyActionDefinitionOnlyAvailableForCurrentAction(curActionId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
