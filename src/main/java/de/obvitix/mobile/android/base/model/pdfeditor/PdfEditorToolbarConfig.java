/*
 * Holds per-tool toggles for a PDF editor toolbar, mapped from XML attributes by the Simple XML
 * framework; strict = false lets the element carry attributes or elements that have no matching
 * field without failing.
 */
package de.obvitix.mobile.android.base.model.pdfeditor;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PdfEditorToolbarConfig", strict = false)
public class PdfEditorToolbarConfig {
    /**
     * With required = false, an attribute missing from the XML leaves its field at null.
     */
    @Attribute(required = false)
    public Boolean allowMarking;
    @Attribute(required = false)
    public Boolean allowDrawing;
    @Attribute(required = false)
    public Boolean allowErasing;
    @Attribute(required = false)
    public Boolean allowShapes;
    @Attribute(required = false)
    public Boolean allowCreateNotes;
    @Attribute(required = false)
    public Boolean allowAddTexts;
    @Attribute(required = false)
    public Boolean allowCreateSignatures;
    @Attribute(required = false)
    public Boolean allowAttachPictures;
}
