/*
 * Picture attachment tagged as JpgPictureAttachment in XML; both constructors pass straight to the
 * superclass, so a Bitmap is stored JPEG-encoded through the inherited setBitmap.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;
import android.graphics.Bitmap;

import org.simpleframework.xml.Root;

@Root(name = "JpgPictureAttachment", strict=false)
public class JpgPictureAttachment extends PictureAttachment {

    private static final long serialVersionUID = -7459983161889421675L;
    
    public JpgPictureAttachment(byte[] bytes, String name, ContextWrapper context) {
        super(bytes, name, context);
    }

    public JpgPictureAttachment(Bitmap bitmap, String name, ContextWrapper context) {
        super(bitmap, name, context);
    }

}
