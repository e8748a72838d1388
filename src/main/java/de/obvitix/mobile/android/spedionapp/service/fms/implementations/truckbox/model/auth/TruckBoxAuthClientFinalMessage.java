package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.auth;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxDataType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model.AbstractTruckBoxMsg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Authentication client message sent as finalization of the authentication.
 * Contains the client proof.
 */
public class TruckBoxAuthClientFinalMessage extends AbstractTruckBoxMsg {
    /**
     * The client proof
     */
    @Expose @SerializedName("proof")
    public String proof;

    /**
     * Sets the datatype so the message is tagged as the client's final step; the proof is stored
     * as given.
     */
    public TruckBoxAuthClientFinalMessage(String proof) {
        datatype = TruckBoxDataType.AUTH_CLIENT_FINAL_MSG;
        this.proof = proof;
    }
}
