/*
 * ViewModel that keeps the gallery item list across configuration changes and loads it from disk
 * on first access. Loading lists the JPEG files in the gallery folder through one of two filters
 * chosen by preferences. Each file becomes an item built from its absolute path, its name, a date
 * parsed from the name and its length. reloadPictures refills the same list instance, so an
 * adapter holding that list sees the new content after a notify. selectedItems is a separate list
 * held for callers.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModel;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.gallery.Filter.DriverBasedJpegFileFilter;
import de.obvitix.mobile.android.spedionapp.ui.gallery.Filter.JpegFileFilter;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class GalleryViewModel extends ViewModel{

    private final Object lock = new Object();

    private ArrayList<GalleryListItem> galleryListItemArrayList = null;

    private final ArrayList<GalleryListItem> selectedItems = new ArrayList<>();

    private ArrayList<GalleryListItem> loadPicturesFromDisk() {
        ArrayList<GalleryListItem> result = new ArrayList<GalleryListItem>();

        ContextWrapper contextWrapper = ExtendedObvitixApplication.getAppContextWrapper();

        final JpegFileFilter fileFilter;

        File[] files;

        // The driver-specific filter is used only when "show only driver photos" is on and "hide
        // driver PIN" is off; in every other case, all JPEGs are listed.
        if (PrefsHelper.loadBooleanPref(contextWrapper, "GALLERY_SHOW_ONLY_FOTOS_OF_DRIVER") && !PrefsHelper.loadBooleanPref(contextWrapper, "HIDE_DRIVER_PIN")) {
            final Driver driver = Driver.loadFromPreference(contextWrapper);
            fileFilter = new DriverBasedJpegFileFilter(driver);
            files = GalleryHelper.getFilesFromGalleryFolder(contextWrapper, fileFilter);
        } else {
            fileFilter = new JpegFileFilter();
            files = GalleryHelper.getFilesFromGalleryFolder(contextWrapper, fileFilter);
        }

        // A null file array leaves the result empty.
        if (files != null) {
            for (File file : files) {
                result.add(createItem(file));
            }
        }


        return result;
    }

    public GalleryListItem createItem(File file) {
        final String fileName = file.getName();
        final Date date = GalleryHelper.getDateFromFileName(fileName);
        final String url = file.getAbsolutePath();
        final GalleryListItem listItem = new GalleryListItem(url, fileName, date, file.length());
        return listItem;
    }

    public ArrayList<GalleryListItem> getGalleryListItemArrayList(){
        if(galleryListItemArrayList == null){
            // Only the first caller to get the lock loads from disk; the inner check stops a
            // second, concurrent caller from loading again.
            synchronized (this.lock){
                if(galleryListItemArrayList == null){
                    galleryListItemArrayList = loadPicturesFromDisk();
                }
            }

        }
        return galleryListItemArrayList;
    }

    public void reloadPictures(){
        // The list must already exist, because only getGalleryListItemArrayList creates it.
        // Clearing and refilling the existing list, instead of replacing it, keeps references held
        // elsewhere pointing at the current content.
        galleryListItemArrayList.clear();
        galleryListItemArrayList.addAll(loadPicturesFromDisk());
    }

    // selected pictures
    public ArrayList<GalleryListItem> getSelectedItems(){
        return selectedItems;
    }
}
