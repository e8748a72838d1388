package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import java.io.IOException;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Authentication client message sent as initialization of the authentication.
 * Contains the client nonce.
 */
public class TruckBoxAuthClientFirstMessage extends AbstractTruckBoxMsg {
    /**
     * The client nonce, Base64 encoded.
     */
    @Expose @SerializedName("nonce")
    public String nonce;

    /**
     * The nonce must already be Base64 encoded; it is stored unchanged.
     */
    public TruckBoxAuthClientFirstMessage(String nonce) {
        datatype = TruckBoxDataType.AUTH_CLIENT_FIRST_MSG;
        this.nonce = nonce;
    }

    /**
     * Decodes the Base64 encoded {@link #nonce}
     *
     * @return the nonce bytes or null if decoding failed
     */
    public byte[] getNonceBytes() {
        // A decoding failure is logged and turned into null, so callers must check the result
        // before use.
        try {
            return Base64.decode(this.nonce);
        } catch (IOException e) {
            LogEx.e(e);

            return null;
        }
    }

}
