/*
 * Builds the Transfollow and Pionira provider interfaces from the credential config when
 * constructed. It hands them out by provider, by request code, or as a list. A provider without
 * credentials stays null and is left out of every lookup. Each factory builds its own instances,
 * so listeners registered through one factory's interfaces are unknown to another's.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.ecmr;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRCredentialConfig;
import de.obvitix.mobile.android.spedionapp.model.tour.ecmr.ECMRProvider;

import java.util.ArrayList;
import java.util.List;

public class ECMRIntentInterfaceFactory {
    private final TransfollowIntentInterface transfollowIntentInterface;
    private final PioniraIntentInterface pioniraIntentInterface;

    public ECMRIntentInterfaceFactory(Context context){
        ECMRCredentialConfig credentialConfig = ECMRCredentialConfig.loadFromConfig(context);
        if (credentialConfig != null && credentialConfig.getTransfollowCredentialConfig() != null) {
            transfollowIntentInterface = new TransfollowIntentInterface(credentialConfig.getTransfollowCredentialConfig());
        } else {
            transfollowIntentInterface = null;
        }
        if (credentialConfig != null && credentialConfig.getPioniraCredentialConfig() != null) {
            pioniraIntentInterface = new PioniraIntentInterface(credentialConfig.getPioniraCredentialConfig());
        } else {
            pioniraIntentInterface = null;
        }
    }

    /**
     * Matches by substring of the action. A null or unrecognised action comes back unchanged, so
     * the not-installed message then shows the raw action.
     */
    public static String intentActionToAppName(String action) {
        if (action != null) {
            if (action.contains("com.transfollow.tf")) {
                return "Transfollow";
            } else if (action.contains("be.pionira.digicmr")) {
                return "Pionira DigiCMR";
            }
        }
        return action;
    }

    /**
     * Builds a new list on each call, Transfollow first and then Pionira. The list is empty when
     * neither has credentials.
     */
    public List<ECMRIntentInterface> getAllIntentInterfaces() {
        List<ECMRIntentInterface> list = new ArrayList<>();
        if (transfollowIntentInterface != null) {
            list.add(transfollowIntentInterface);
        }
        if (pioniraIntentInterface != null) {
            list.add(pioniraIntentInterface);
        }
        return list;
    }

    /**
     * Returns null both for an unlisted provider and for one without credentials. A null
     * ecmrProvider throws NullPointerException in the switch.
     */
    public ECMRIntentInterface getIntentInterface(final ECMRProvider ecmrProvider) {
        switch (ecmrProvider) {
            case PIONIRA:
                return pioniraIntentInterface;
            case TRANSFOLLOW:
                return transfollowIntentInterface;
            default:
                return null;
        }
    }

    /**
     * Returns null when no configured provider claims the code.
     */
    public ECMRIntentInterface getInterfaceForRequestCode(int requestCode) {
        for (final ECMRIntentInterface intentInterface : getAllIntentInterfaces()) {
            if (intentInterface.isInRequestCodeRange(requestCode)) {
                return intentInterface;
            }
        }

        return null;
    }
}
