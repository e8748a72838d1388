/*
 * Reply to a translation request, carrying the translated text plus the engine name and the source
 * and target languages that the service reports.
 */
package de.obvitix.mobile.android.spedionapp.model.translation;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TranslationResult", strict = false)
public class TranslationResult extends AbstractResult {

    /**
     * Every element in this class is optional, so a field stays null when the response leaves it
     * out.
     */
    @Element(required = false)
    public String TranslationEngineName;

    @Element(required = false)
    public String DetectedSourceLanguage;


    @Element(required = false)
    public String UsedTargetLanguage;


    @Element(required = false)
    public String Text;


}
