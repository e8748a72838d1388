/*
 * Provides the gallery's rows for the app info screen: picture count and folder size. Both are
 * strings given as-is at construction, and each row pairs a fixed English title with a localized
 * label from resources.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.info.AppInfoItem;
import de.obvitix.mobile.android.spedionapp.ui.info.IAppInfoWithEnglishTitle;

import java.util.ArrayList;
import java.util.List;

public class GalleryAppInfo implements IAppInfoWithEnglishTitle {

  private String numberOfPictures;

  private String folderSize;
  
  /**
   * The parameter order is size first, then count, the reverse of the field order, so callers must
   * pass them accordingly.
   */
  public GalleryAppInfo(String folderSize, String numberOfPictures) {
    this.folderSize = folderSize;
    this.numberOfPictures = numberOfPictures;
  }
  
  @Override
  public List<AppInfoItem> getInfos(ContextWrapper ctw) {
    // Always exactly two rows, count first, whatever the values are, including null.
    List<AppInfoItem> infos = new ArrayList<AppInfoItem>(2);
    infos.add(new AppInfoItem("Number of Pictures", ctw.getString(R.string.lbl_info_gallery_count), numberOfPictures));
    infos.add(new AppInfoItem("Size", ctw.getString(R.string.lbl_info_gallery_folder_size), folderSize));

    return infos;

  }

  @Override
  public String getTitle(ContextWrapper ctw) {
    return ctw.getString(R.string.lbl_info_gallery);
  }

}
