package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import de.obvitix.mobile.android.spedionapp.util.bitmap.IProgressListener;

/**
 * Picture attachment that converts between its stored bytes and a Bitmap, reads the EXIF rotation
 * in degrees, and rotates the image while reporting progress to a listener.
 */
public interface IPictureAttachment extends IAttachment {

    public abstract Bitmap getBitmap(ContextWrapper context);

    public abstract void setBitmap(Bitmap bitmap, ContextWrapper context);

    public abstract int getExifRotationInDegrees(Context context);

    public abstract void rotate(int degrees, ContextWrapper context, IProgressListener progressListener);


}
