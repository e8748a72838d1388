/*
 * Maps between EXIF orientation tags and clockwise degrees. getExifRotation and setExifRotation
 * read and write the tag on an ExifInterface, and the two convert methods translate between tag
 * and degrees.
 */
package de.obvitix.mobile.android.spedionapp.util.sensor;

import android.media.ExifInterface;

/**
 * Reads and writes the EXIF orientation of a picture and converts it to and from degrees
 * (clockwise, 0, 90, 180 or 270).
 */
public class ExifHelper {

    private ExifHelper() {
    }

    /**
     * @return the EXIF orientation, ORIENTATION_NORMAL when exif is null or has none
     */
    public static int getExifRotation(ExifInterface exif) {
        if (exif == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        // A missing tag gives ORIENTATION_NORMAL.
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    /**
     * Sets the orientation tag for a rotation in degrees; saving the attributes is up to the
     * caller.
     */
    public static void setExifRotation(ExifInterface exif, int degrees) {
        // Here exif must not be null.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(convertDegreesToExifRotation(degrees)));
    }

    public static int convertExifRotationToDegrees(int exifRotation) {
        switch (exifRotation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped, transposed and unknown orientations give 0, so mirroring is lost.
            default:
                return 0;
        }
    }

    /**
     * Any multiple of 90, also negative or above 360, is taken modulo 360; other angles give
     * ORIENTATION_NORMAL.
     */
    public static int convertDegreesToExifRotation(int degrees) {
        // The double modulo brings negative angles into 0 to 359. -90 becomes 270 and gives
        // ROTATE_270, 450 becomes 90, and 45 gives ORIENTATION_NORMAL.
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
