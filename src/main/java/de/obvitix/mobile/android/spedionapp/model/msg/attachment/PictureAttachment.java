/*
 * Image attachment whose encoded bytes are buffered by the superclass; Bitmaps are made by
 * decoding those bytes and stored by encoding them as JPEG through setBitmap, which subclasses can
 * override. EXIF tags are read and written by round-tripping the bytes through a temporary file in
 * the pic folder, because ExifInterface is built from a file path here. Resizing and rotation
 * share this path: tags are read before the pixels are re-encoded and copied back afterwards, and
 * rotation prefers changing the EXIF orientation over touching pixels.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.ImageViewerActivity;
import de.obvitix.mobile.android.spedionapp.util.bitmap.BitmapHelper;
import de.obvitix.mobile.android.spedionapp.util.bitmap.IProgressListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.sensor.ExifHelper;
import de.obvitix.mobile.base.utils.file.FileReader;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;

public class PictureAttachment extends SQLLiteDBBufferdAttachment implements IPictureAttachment {

    /** required for serializing */
    private static final long serialVersionUID = -4773734735075297074L;

    /**
     * Data is set before the name here, while the Bitmap constructor sets the name first and then
     * encodes through the possibly overridden setBitmap.
     */
    public PictureAttachment(byte[] bitmapBytes, String string, ContextWrapper context) {

        setData(bitmapBytes, context);
        this.name = string;
    }

    public PictureAttachment(Bitmap bitmap, String string, ContextWrapper context) {
        this.name = string;
        setBitmap(bitmap, context);
    }

    /**
     * Creates the attachment with the given meta data.
     * @param bytes
     * @param name
     * @param context
     * @param metaData
     */
    public PictureAttachment(byte[] bytes, String name, ContextWrapper context, MetaData metaData) {
        setData(bytes, context);
        this.name = name;
        setMetaData(metaData);
    }


    @Override
    public Bitmap getBitmap(ContextWrapper context) {
        // Returns null when no bytes are stored; decodeByteArray also returns null when the bytes
        // are not a decodable image.
        byte[] bitmapBytes = getData(context);
        if (bitmapBytes != null)
            return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        return null;
    }

    @Override
    public void setBitmap(Bitmap bitmap, ContextWrapper context) {
        // Re-encoding from a Bitmap loses all EXIF tags, since a Bitmap holds only pixels; callers
        // that need the tags restore them with setExifData.
        setData(BitmapHelper.getJpeg(bitmap), context);
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        // The viewer receives this attachment itself through the intent wrapper.
        dataServiceClient.startActivity(ImageViewerActivity.class, new ImageViewIntent(this, false, false));
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction() {
        return AttachmentViewAction.imageView;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    /**
     * Only these tags are copied by setExifData, so after re-encoding in changeSize any other tag
     * is not restored.
     */
    private static final String EXIF_ATTRIBUTES[] = {
            ExifInterface.TAG_EXIF_VERSION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME_ORIGINAL};

    /**
     * Copies one tag only when the source has a value; a missing tag leaves the destination's
     * value unchanged and is just logged.
     */
    private void copyExifValue(ExifInterface exifsrc, ExifInterface exifdest, String attribute) {
        if (exifsrc.getAttribute(attribute) != null) {
            LogEx.v("Set Exif Attribute: " + attribute + " to "
            + exifsrc.getAttribute(attribute));
            exifdest.setAttribute(attribute, exifsrc.getAttribute(attribute));
        } else {
            LogEx.v("Set Exif Attribute: " + attribute
                    + " not found.");
        }
    }

    /**
     * Returns the Exif Interface from the image instance with data.<br>
     * Exif interface data can be get with the methods of the Exif Interface.
     * 
     * @param context
     * @return ExifInterface
     */
    public ExifInterface getExifData(Context context) {
        try {
            // The temporary file takes the attachment's bare name inside the pic folder, so two
            // attachments with the same name use the same path.
            final File tmp = FileHelper.getFileOnSDinObvitixFolder("pic",
                    new File(getName()).getName());
            final FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(tmp), tmp);
            byte[] data = getData(context);
            if (data != null) {
                fos.write(data);
            }
            fos.close();
            // ExifInterface reads the tags when it is constructed, so the temporary file can be
            // deleted right after.
            ExifInterface exif = new ExifInterface(tmp.getAbsolutePath());
            tmp.delete();
            LogEx.v("Exif Data Read was successfull");
            System.gc();
            return exif;
        } catch (Exception e) {
            LogEx.e("Error at getExifData", e);
            // Any failure yields null, which rotate treats as EXIF being unavailable.
            return null;
        }
    }

    /**
     * Sets the Exif Interface to the image instance with data.<br>
     * 
     * @param context
     * @param newExifData
     */
    public void setExifData(ContextWrapper context, ExifInterface newExifData) {

        // A null source, for example when getExifData failed in changeSize, leaves the image
        // unchanged.
        if (newExifData == null) {
            LogEx.e("Error at setExifData: newExifData is null");
            return;
        }
        try {
            final File tmp = FileHelper.getFileOnSDinObvitixFolder("pic",
                    new File(getName()).getName());
            final FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(tmp), tmp);
            byte[] data = getData(context);
            fos.write(data);
            fos.close();
            ExifInterface newModifiedExif = new ExifInterface(tmp.getAbsolutePath());

            // Tags are copied onto the EXIF read from the current bytes, so the pixel data is kept
            // and only the listed tags change.
            for (String attr : EXIF_ATTRIBUTES)
                copyExifValue(newExifData, newModifiedExif, attr);

            // saveAttributes rewrites the temporary file, whose bytes then replace the stored data
            // before the file is deleted.
            newModifiedExif.saveAttributes();

            setData(FileReader.getBytesFromFile(tmp), context);
            tmp.delete();
            LogEx.v("Exif Data SET was successfull");
        } catch (Exception e) {
            LogEx.e("Error at getExifData", e);
        }
    }

    /**
     * sets a resized version of the image, by passing the wished size of
     * numberPixels.
     * 
     * @param wishedSizeInPixels
     */
    public void changeSize(long wishedSizeInPixels, ContextWrapper context) {
        // Tags are read from the original bytes first; after setBitmap re-encodes them away,
        // setExifData writes them back.
        ExifInterface exif = getExifData(context);
        Bitmap bmp = getBitmap(context);
        int imagePixelSize = bmp.getWidth() * bmp.getHeight();
        // A 2000 by 1500 image has 3,000,000 pixels, so with 750,000 wished the factor is 0.25,
        // which BitmapHelper then applies.
        float scaleFactor = (float) wishedSizeInPixels / imagePixelSize;
        bmp = BitmapHelper.getResizedBitmap(bmp, scaleFactor);
        setBitmap(bmp, context);
        setExifData(context, exif);
    }

    @Override
    public int getExifRotationInDegrees(Context context) {
        final int exifRotation = ExifHelper.getExifRotation(getExifData(context));
        return ExifHelper.convertExifRotationToDegrees(exifRotation);
    }

    @Override
    public void rotate(int degree, ContextWrapper context, IProgressListener progressListener) {

        // get exif working at first
        if (getName().endsWith("jpg") || getName().endsWith("jpeg")) {
            ExifInterface exif = getExifData(context);
            if (exif != null) {
                // Only the orientation tag changes; the pixels stay as they are and the rotation
                // lives in the tag.
                ExifHelper.setExifRotation(exif, degree);
                setExifData(context, exif);
                LogEx.v("Rotate via Exif");
                return;
            }
        }

        // at last get bitmap rotation working.
        // Only used if exif is not working.
        Bitmap bmp = getBitmap(context);
        setBitmap(BitmapHelper.getRotatedBitmap(bmp, degree), context);
        LogEx.v("Rotate via Bytes");
    }
}
