/*
 * Request body that carries authentication values as KeyValueItem entries under
 * AuthenticationValues. The map constructor turns each HashMap entry into one KeyValueString, and
 * the empty constructor serves deserialization.
 */
package de.obvitix.mobile.android.spedionapp.service.document.protect;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ProtectedDocumentUrlRequest", strict = false)
public class ProtectedDocumentUrlRequest extends AbstractResult {
    @ElementList(entry = "KeyValueItem" ,name = "AuthenticationValues")
    public ArrayList<KeyValueString> authenticationValues;

    public ProtectedDocumentUrlRequest(){
        // needed by simpleframework
    }

    public ProtectedDocumentUrlRequest(HashMap<String, String> values){
        authenticationValues = new ArrayList<>();
        // The list follows the HashMap's iteration order, which is unspecified, so the entries can
        // come out in any order.
        for(Map.Entry<String, String> entry : values.entrySet()){
            authenticationValues.add(new KeyValueString( entry.getKey(), entry.getValue()));
        }
    }
}
