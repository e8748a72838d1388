/*
 * Lets an exception supply a user-facing message resolved through an Android context.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions;

import android.content.ContextWrapper;

public interface ITranslatedException {

    public String getTranslatedMessage(ContextWrapper context);
}
