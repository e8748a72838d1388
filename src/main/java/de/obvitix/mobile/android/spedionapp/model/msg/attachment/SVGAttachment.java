/*
 * Represents an SVG drawing stored as a database-buffered attachment. The constructor stores the
 * SVG markup's bytes through setData, and view opens SVGViewActivity with this attachment in an
 * ImageViewIntent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.SVGViewActivity;

import org.simpleframework.xml.Root;

@Root(name = "SVGAttachment", strict = false)
public class SVGAttachment extends SQLLiteDBBufferdAttachment
{

    private static final long serialVersionUID = -1104869765046999664L;

    public SVGAttachment(String name, String svg, ContextWrapper context)
    {
        // The name is set before setData because setData builds the storage key from it.
        this.name = name;
        // svg.getBytes() encodes with the platform default charset.
        setData(svg.getBytes(), context);
    }

    @Override
    public void view(AbstractDataServiceClient client)
    {
        client.startActivity(SVGViewActivity.class, new ImageViewIntent(this, false, false));
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction()
    {
        return AttachmentViewAction.svgView;
    }
}
