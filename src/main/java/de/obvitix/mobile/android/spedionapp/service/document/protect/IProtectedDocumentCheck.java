package de.obvitix.mobile.android.spedionapp.service.document.protect;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;

/**
 * A check supplies the action the user must complete before a protected document may be
 * downloaded.
 */
public interface IProtectedDocumentCheck {
    /**
     * gets the #ActionDefinition used to check if the User can download the Protected Document.
     * @param context to be used for Actions
     * @return The ActionDefinition to be shown to the user
     */
    ActionDefinition buildActionDefinition(final Context context);
}
