/*
 * Gson model for the fms1 tell-tale list, with Convert turning its raw integers into TellTaleState
 * values.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import de.obvitix.mobile.fms.model.TellTaleState;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FmsTellTaleStatus {

    @Expose
    @SerializedName("tts")
    public List<Integer> tts = null;

    /**
     * Returns null when the list is absent, an empty array for an empty list, and otherwise one
     * state per element in order, with null elements mapped to NotAvailable; e.g. [1, null] yields
     * parse(1) then NotAvailable.
     */
    public TellTaleState[] Convert() {
        if (this.tts != null) {
            List<TellTaleState> tellTaleStates = new ArrayList<>();
            for (Integer tts : tts) {
                if (tts != null) {
                    tellTaleStates.add(TellTaleState.parse(tts));
                } else {
                    tellTaleStates.add(TellTaleState.NotAvailable);
                }

            }
            return tellTaleStates.toArray(new TellTaleState[0]);
        }
        return null;
    }
}
