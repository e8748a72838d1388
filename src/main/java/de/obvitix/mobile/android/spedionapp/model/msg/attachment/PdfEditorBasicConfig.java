/*
 * Options for the PDF editor, read as XML from the preference key PDF_EDITOR_BASIC_CONFIG. Every
 * field is optional in the XML, so missing attributes keep their false defaults and a missing
 * toolbar element leaves toolbarConfig null.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;

import de.obvitix.mobile.android.base.model.pdfeditor.PdfEditorToolbarConfig;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PdfEditorBasicConfig {

    @Attribute(required = false)
    public boolean disableShareButton = false;

    @Attribute(required = false)
    public boolean disablePrinting = false;

    @Attribute(required = false)
    public boolean disableAnnotating = false;

    @Element(required = false, name = "PdfEditorToolbarConfig", data = false)
    public PdfEditorToolbarConfig toolbarConfig = null;

    public static PdfEditorBasicConfig loadFromPreference(Context context) {
        PdfEditorBasicConfig ret = PrefsHelper.loadXmlPref(context,
                "PDF_EDITOR_BASIC_CONFIG", PdfEditorBasicConfig.class);
        // When the load returns null, a default instance with all three switches false is
        // returned, so callers never receive null.
        if (ret == null) {
            ret = new PdfEditorBasicConfig();
        }
        return ret;
    }

}
