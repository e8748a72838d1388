/*
 * Picture attachment that stores Bitmaps as PNG instead of JPEG by overriding setBitmap.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;
import android.graphics.Bitmap;

import de.obvitix.mobile.android.spedionapp.util.bitmap.BitmapHelper;

import org.simpleframework.xml.Root;

@Root(name = "PngPictureAttachment", strict=false)
public class PngPictureAttachment extends PictureAttachment {

    /** required for serializing */
    private static final long serialVersionUID = -5436364161361415212L;
    
    public PngPictureAttachment(byte[] bytes, String name, ContextWrapper context) {
        super(bytes, name, context);
    }
 
    public PngPictureAttachment(Bitmap bitmap, String name, ContextWrapper context) {
        super(bitmap, name, context);
    }

    @Override
    public void setBitmap(Bitmap bitmap, ContextWrapper context) {
        // The superclass Bitmap constructor calls setBitmap, which dispatches here, so new
        // PngPictureAttachment(bitmap, ...) stores PNG bytes; pixel-based rotation and resizing
        // re-encode as PNG too.
        setData(BitmapHelper.getPng(bitmap), context);
    }

}
