/*
 * Authentication error that carries a text in the JSON field msg and is dispatched through the
 * visitor like the other auth messages.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gives sign that an error happend on the authentication.
 */
public class TruckBoxAuthError extends AbstractTruckBoxAuthMessage {

    @Expose @SerializedName("msg")
    public String msg;

    @Override
    public void visit(ITruckBoxAuthMessageVisitor truckBoxAuthMessageVisitor) {
        // Passing this selects the TruckBoxAuthError overload of the visitor.
        truckBoxAuthMessageVisitor.visit(this);
    }
}
