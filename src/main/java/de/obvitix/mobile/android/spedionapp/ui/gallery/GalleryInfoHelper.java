/*
 * Builds the gallery summary as two strings: the gallery folder size in megabytes, rounded to at
 * most two decimals with a " MB" suffix, and the number of images. If counting the images throws,
 * the count falls back to "0".
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GalleryInfoHelper {

    public static GalleryAppInfo getGalleryInfos(ContextWrapper contextWrapper) {

        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // The byte total is divided by 1048576. For example, 1572864 bytes gives 1.5 and is shown
        // as "1.5", while 3145728 gives 3.0 and "#.##" prints "3". Locale.US keeps the dot as the
        // decimal separator.
        Double folderSizeMB= (double) GalleryHelper.getGalleryFolderSize(contextWrapper)/(1024*1024);

        String folderSize = df.format(folderSizeMB);

        String numberOfImagesStr = "";

        try {
            int numberOfImages = GalleryHelper.getNumberOfImagesInGallery(contextWrapper);
            numberOfImagesStr = "" + numberOfImages;

        } catch (Exception e) {
            // The failure is logged and the count is reported as "0", so the screen still gets a
            // result.
            numberOfImagesStr = "0";
            LogEx.e(e);
        }

        return new GalleryAppInfo(folderSize + " MB", numberOfImagesStr);
    }

}
