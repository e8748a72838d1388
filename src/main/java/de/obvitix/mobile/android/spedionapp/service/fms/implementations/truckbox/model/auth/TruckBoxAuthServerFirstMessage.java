package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.io.IOException;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Authentication message initiating the authentication process from the server
 * side. It contains the server nonce.
 */
public class TruckBoxAuthServerFirstMessage extends AbstractTruckBoxAuthMessage {

    @Expose @SerializedName("nonce")
    public String nonce;

    /**
     * Dispatches to the server first overload of the visitor.
     */
    @Override
    public void visit(ITruckBoxAuthMessageVisitor truckBoxAuthMessageVisitor) {
        truckBoxAuthMessageVisitor.visit(this);
    }

    /**
     * Decodes the Base64 encoded {@link #nonce}
     *
     * @return the nonce bytes or null if decoding failed
     */
    public byte[] getNonceBytes() {
        // Same decoding as the client nonce: a malformed value yields null after logging, never an
        // exception.
        try {
            return Base64.decode(this.nonce);
        } catch (IOException e) {
            LogEx.e(e);

            return null;
        }
    }
}
