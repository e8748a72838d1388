/*
 * Signature variant of SVGAttachment that stores the SVG through the parent constructor and keeps
 * the drawn SVGPath alongside it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.svg.SVGPath;

import org.simpleframework.xml.Root;

@Root(name = "SVGAttachment", strict = false)
public class SVGSignatureAttachment extends SVGAttachment
{
    private static final long serialVersionUID = -1104869765046999664L;

    public SVGPath path;

    public SVGSignatureAttachment(String title, String svg, SVGPath path, ContextWrapper context)
    {
        super(title, svg, context);
        // path is assigned after storing, so it is still null while the parent's setData runs.
        this.path = path;
    }
}
