/*
 * Removes one image, by name, from two named disk image caches: it opens an ImageCache for each
 * and deletes the name from it. PictureSaver calls it after rotating a picture.
 */
package de.obvitix.mobile.android.spedionapp.ui.camera;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.ImageCache;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class CacheOnDiskRemoveWorker {

    private final String name;
    private final ContextWrapper context;

    public CacheOnDiskRemoveWorker(String name, ContextWrapper context) {
        this.name = name;
        this.context = context;
    }

    public void remove(){

        LogEx.v("lösche aus Cache: " + name);

        // Both the landscape cache and the portrait cache are cleared, so no cached copy of the
        // old image remains in either one.
        ImageCache imageCache = new ImageCache(context, "ObvitixLandscapeImageCache");
        imageCache.deleteFromCache(name, this.context);

        imageCache = new ImageCache(context, "ObvitixPortraitImageCache");
        imageCache.deleteFromCache(name, this.context);

    }
}
