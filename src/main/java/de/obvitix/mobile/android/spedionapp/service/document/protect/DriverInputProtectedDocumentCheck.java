/*
 * Holds an action definition read from the required XML element named actiondefinition, and
 * returns that same object as the check that decides whether a protected document may be
 * downloaded.
 */
package de.obvitix.mobile.android.spedionapp.service.document.protect;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DriverInputProtectedDocumentCheck implements IProtectedDocumentCheck {

    @Element(name = "actiondefinition", required = true)
    public ActionDefinition actionDefinition;

    @Override
    public ActionDefinition buildActionDefinition(Context context) {
        return actionDefinition;
    }
}
