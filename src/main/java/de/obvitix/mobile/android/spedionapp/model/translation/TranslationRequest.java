/*
 * Request body that pairs the text to translate with the code of the language to translate it
 * into.
 */
package de.obvitix.mobile.android.spedionapp.model.translation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TranslationRequest", strict = false)
public class TranslationRequest {

    @Element
    public String TargetLanguage;

    @Element
    public String Text;
}
