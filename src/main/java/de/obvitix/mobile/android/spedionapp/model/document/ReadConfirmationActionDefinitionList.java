/*
 * Holds action definitions parsed from an inline XML list and finds one by its default action
 * name.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReadConfirmationActionDefinitionList", strict = false)
public class ReadConfirmationActionDefinitionList{

    @ElementList(inline=true, required=false)
    public List<ActionDefinition> actionDefinitions;

    /**
     * Returns the first definition whose default action name equals the argument, or null when the
     * list is absent or nothing matches.
     */
    public ActionDefinition loadDefinitionWithLabel( String actionName ) {
        if( actionDefinitions != null ) {
            for( ActionDefinition actDef : actionDefinitions ) {
                if( actDef.getDefaultActionName().equals( actionName ) ) {
                    return actDef;
                }
            }
        }
        return null;
    }
}
