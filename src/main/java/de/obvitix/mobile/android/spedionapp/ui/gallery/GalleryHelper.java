/*
 * Static helpers for the gallery folder under the app's base folder: locating, listing, counting,
 * sizing, pruning and deleting pictures, and reading a date from a file name. Pruning first
 * removes temp files older than an hour, then cuts the folder to the limit from the
 * GALLERY_MAX_NR_OF_FOTOS preference, which defaults to 20.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.file.IOnFileDeleteListener;
import de.obvitix.mobile.android.spedionapp.ui.gallery.Comperator.ImageFileComperator;
import de.obvitix.mobile.android.spedionapp.ui.gallery.Filter.JpegFileFilter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.TimeZone;

public class GalleryHelper {
  public static final String GALLERYFOLDER = "Gallery";

  public static void deleteImage(GalleryListItem galleryListItem, ContextWrapper contextWrapper) {

    // The file is resolved by the item's name inside the gallery folder; the boolean result of
    // delete() is not checked.
    File file = new File(getGalleryPath(contextWrapper), galleryListItem.getName());
    file.delete();

  }

  public static void deleteOldFilesInGallery(ContextWrapper contextWrapper, IOnFileDeleteListener onDeleteListener) {
    FileHelper.deleteTempFilesOlderThanOneHour();
    // Files are trimmed to the maximum count in the order set by ImageFileComperator, and the
    // listener is told about each deleted file.
    FileHelper.deleteFilesToMaximumCount(new File(getGalleryPath(contextWrapper)), getMaxNrOfImagesInGallery(contextWrapper), onDeleteListener, new ImageFileComperator());
  }

  public static Date getDateFromFileName(String fileName) {
    // The name is split on underscores; fewer than four parts gives null. With exactly four parts,
    // date and time are the last two; with more, they are the third- and second-to-last, so one
    // trailing part is skipped.
    String fileNameNoExt[] = fileName.split("_");
    if (fileNameNoExt.length < 4) {
      return null;
    } else if (fileNameNoExt.length == 4) {
      return getDateFromString(fileNameNoExt[fileNameNoExt.length - 2], fileNameNoExt[fileNameNoExt.length - 1]);
    }
    else {
      return getDateFromString(fileNameNoExt[fileNameNoExt.length - 3], fileNameNoExt[fileNameNoExt.length - 2]);
    }
  }

  public static Date getDateFromString(String date, String time) {
    // Date and time are joined with an underscore and parsed as ddMMyyyy_HHmmss in the device's
    // default time zone.
    return DateUtilities.toDate(date + "_" + time, "ddMMyyyy_HHmmss", TimeZone.getDefault());
  }

  public static File[] getFilesFromGalleryFolder(ContextWrapper contextWrapper, FileFilter fileFilter) {
    File galleryDir = new File(getGalleryPath(contextWrapper));
    // A null filter lists every entry; File.listFiles returns null when the path is not a readable
    // directory.
    return fileFilter != null ? galleryDir.listFiles(fileFilter) : galleryDir.listFiles();
  }

  public static long getGalleryFolderSize(ContextWrapper contextWrapper) {
    return FileHelper.dirSize(new File(getGalleryPath(contextWrapper)));
  }
  
  public static String getGalleryPath(ContextWrapper contextWrapper) {
    return FileHelper.getDirInObvitixFolder(GALLERYFOLDER).getAbsolutePath();
  }

  public static int getMaxNrOfImagesInGallery(ContextWrapper contextWrapper) {
    try {
      // A missing or non-numeric preference makes Integer.valueOf throw; this is logged, and the
      // fallback of 20 is used.
      return Integer.valueOf(PrefsHelper.loadPref(contextWrapper, "GALLERY_MAX_NR_OF_FOTOS"));
    } catch (Exception exc) {
      LogEx.e(exc);
    }
    return 20;
  }

  public static int getNumberOfImagesInGallery(ContextWrapper contextWrapper) {
    File[] files = GalleryHelper.getFilesFromGalleryFolder(contextWrapper, new JpegFileFilter());
    // Only files the JPEG filter accepts are counted, and a failed listing counts as 0.
    return files != null ? files.length : 0;
  }
}
