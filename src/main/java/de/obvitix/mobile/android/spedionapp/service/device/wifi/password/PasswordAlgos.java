/*
 * Holds an XML-configured list that mixes fixed and salted password algorithms, plus a cursor that
 * selects the current one. getNextPassword asks the current entry for a password. onWifiAuthError
 * moves the cursor on cyclically, so the next call tries the following entry.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.password;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PasswordAlgos {
    @ElementListUnion({
            @ElementList(entry = "FixPasswordAlgo", inline = true, required = false, type = FixPasswordAlgo.class),
            @ElementList(entry = "SaltPasswordAlgo", inline = true, required = false, type = SaltPasswordAlgo.class),
    })
    private java.util.List<IPasswordAlgo> passwordAlgos;
    /**
     * Index into passwordAlgos of the algorithm getNextPassword uses; the wrap in onWifiAuthError
     * keeps it below the list size.
     */
    public int currentAlgoIndex = 0;

    public PasswordAlgos() {
    }

    public String getNextPassword(String seed) {
        if (hasAlgos()) {
            return passwordAlgos.get(currentAlgoIndex).getPassword(seed);
        }

        return null;
    }

    public boolean hasAlgos() {
        return passwordAlgos != null && passwordAlgos.size() > 0;
    }

    /**
     * With three algorithms, starting at 0, successive errors move the index to 1, then 2, then
     * back to 0.
     */
    public void onWifiAuthError() {
        currentAlgoIndex++;

        if (currentAlgoIndex >= passwordAlgos.size()) {
            currentAlgoIndex = 0;
        }
    }

    public int getCurrentAlgoIndex() {
        return currentAlgoIndex;
    }
}
