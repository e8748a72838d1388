/*
 * Lists the pictures from the gallery folder in a RecyclerView, sorted newest first, and lets the
 * user view, delete or pick them. onCreate inflates the binding and obtains the view model, then
 * initAdapter builds the thumbnail caches and the fetcher, prunes old files and binds the adapter.
 * onResume reloads the pictures, sorts them and marks again the items the view model holds as
 * selected. Multi-selection mode needs both the withResult extra and a maximum above one. In that
 * mode the chosen pictures are returned by onUseButtonClicked; otherwise the viewer's result for
 * one picture is handed straight back to the caller.
 */
package de.obvitix.mobile.android.spedionapp.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.obvitix.mobile.android.base.util.file.IOnFileDeleteListener;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutGalleryActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedPictureAttachment;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.camera.CameraActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.ImageViewIntent;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.GalleryImageChooserActivity;
import de.obvitix.mobile.android.spedionapp.ui.camera.view.ImageViewerActivity;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.ImageCache;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.ImageFetcher;
import de.obvitix.mobile.android.spedionapp.ui.gallery.imageloader.SDCardImageFetcher;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GalleryActivity extends AbstractDataServiceClient implements IGalleryItemLongClickListener {
  /**
   * When true, the activity acts as a picker: viewing opens the chooser screen, and in single mode
   * the chooser's result is returned to the caller.
   */
  public static final String EXTRA_WITH_RESULT = "withResult";
  /**
   * Read with a default of 0; only a value above 1 turns on multi-selection.
   */
  public static final String EXTRA_IMAGE_SELECTION_MAX_NUMBER = "EXTRA_IMAGE_SELECTION_MAX_NUMBER";
  /**
   * Result extra that holds a GalleryListResult wrapping the adapter's selected items.
   */
  public static final String EXTRA_SELECTED_ITEMS = "EXTRA_SELECTED_ITEMS";

  /**
   * Thumbnail cache name used when the display is not wider than tall, so square displays count as
   * portrait.
   */
  public static final String ObvitixPortraitImageCache = "ObvitixPortraitImageCache";

  public static final String ObvitixLandscapeImageCache = "ObvitixLandscapeImageCache";
  /**
   * Created in initAdapter during onCreate; every method that uses it assumes onCreate has already
   * run.
   */
  private GalleryListAdapter galleryListAdapter = null;
  /**
   * Both orientation caches are kept so that a deleted or changed image can be purged from each,
   * whichever one is active.
   */
  private ImageCache portraitImageCache;

  private ImageCache landscapeImageCache;
  private ImageFetcher imageFetcher;
  /**
   * Set when a context menu opens and read when one of its items is chosen; it is not cleared
   * afterwards.
   */
  private GalleryListItem selectedGalleryListItem;
  /**
   * Request code for the viewer and chooser screens; onActivityResult uses it to look for a
   * changed picture's URL.
   */
  private static final int REQUEST_SELECT_PICTURE = 3011;
  private GalleryViewModel viewModel;
  private LayoutGalleryActivityBinding binding;
  /**
   * Keeps the view model's selection list in step with the checkbox state that the adapter
   * reports.
   */
  private final IGallerySelectionEventListener selectionEventListener = new IGallerySelectionEventListener() {

    @Override
    public void onItemSelection(boolean isSelected, GalleryListItem galleryListItem) {
      if (isSelected) {
        // The item is not checked for duplicates, so selecting the same item twice adds it twice.
        getGalleryViewModel().getSelectedItems().add(galleryListItem);
      } else {
        // Removal goes through the iterator so the list can shrink while it is being walked. Items
        // are matched by name, not identity, so every entry with that name is dropped, including
        // copies made before a reload.
        for (Iterator<GalleryListItem> iterator = getGalleryViewModel().getSelectedItems().iterator(); iterator.hasNext();) {
          GalleryListItem selectedGalleryListItem = iterator.next();
          if (selectedGalleryListItem.getName().equals(galleryListItem.getName())) {
            iterator.remove();
          }
        }
      }
    }
  };


  /**
   * Each cache is keyed by the same name or URL, so both are purged.
   */
  private void deleteFromCache(String url) {
    portraitImageCache.deleteFromCache(url, this);
    landscapeImageCache.deleteFromCache(url, this);
  }

  private GalleryViewModel getGalleryViewModel() {
    return viewModel;
  }

  private int getMaxSelectionNumber() {
    // Returns 0 when there is no intent or no extra, which keeps multi-selection off.
    return getIntent() != null ? getIntent().getIntExtra(EXTRA_IMAGE_SELECTION_MAX_NUMBER, 0) : 0;
  }

  private void initAdapter() {
    // The fetcher must exist before the adapter, which receives it, and old files are pruned
    // before the list is bound.
    initImageCacheAndImageFetcher();
    deleteOldImages();

    galleryListAdapter = new GalleryListAdapter(this, this.viewModel.getGalleryListItemArrayList(), imageFetcher, isMultiSelectionMode(), getMaxSelectionNumber(), this, selectionEventListener);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    DividerItemDecoration decoration = new DividerItemDecoration(this, layoutManager.getOrientation());
    binding.galleryListView.addItemDecoration(decoration);
    binding.galleryListView.setLayoutManager(layoutManager);
    binding.galleryListView.setAdapter(galleryListAdapter);
    updateEmptyListTextVisibility();
  }

  /**
   * Used after returning from the camera or the chooser: it prunes, reloads, then clears the
   * cache, sorts and redraws.
   */
  private void reloadList() {
    LogEx.v("Gallery: reloadList");
    deleteOldImages();
    viewModel.reloadPictures();
    clearCachesAndNotifyDatasetChanged();
  }

  public void clearCachesAndNotifyDatasetChanged() {

    // Only the cache attached to the fetcher, the one for the orientation at creation time, is
    // cleared; the list is sorted again before the full redraw.
    imageFetcher.getImageCache().clearCaches();
    sortList();
    galleryListAdapter.notifyDataSetChanged();
  }


  @Override
  public void deleteGalleryItem(GalleryListItem galleryListItem) {
    LogEx.v("Gallery: delete Picture wird aufgerufen");
    try {
      LogEx.v("Gallery: delete Picture " + galleryListItem.getName());
      // The position is taken before removal so notifyItemRemoved gets the row's old index. The
      // file is deleted only after the list and adapter are updated.
      int index = viewModel.getGalleryListItemArrayList().indexOf(galleryListItem);
      viewModel.getGalleryListItemArrayList().remove(galleryListItem);
      galleryListAdapter.notifyItemRemoved(index);
      GalleryHelper.deleteImage(galleryListItem, this);
      updateEmptyListTextVisibility();
    } catch (Exception e) {
      LogEx.e("Picture " + galleryListItem + " konnte nicht gel\u00f6scht werden", e);
    }
  }

  protected void deleteOldImages() {
    // The helper trims the gallery to its maximum count and reports each deleted file. That file's
    // name is then purged from both caches so a stale thumbnail cannot be shown.
    GalleryHelper.deleteOldFilesInGallery(this, new IOnFileDeleteListener() {
      @Override
      public void onDelete(File file) {
        deleteFromCache(file.getName());

      }
    });
  }


  /**
   * liefert den Titel der Activity
   */
  @Override
  protected String getActionBarTitle() {
    return getString(R.string.lbl_gallery_header);
  }

  /**
   * Erzeugt die den Cache für die Galery Bilder
   */
  protected void initImageCacheAndImageFetcher() {
    // Thumbnails are a fifth of the display width and a third of its height; for example,
    // 1080×1920 gives 216×640.
    Display display = getWindowManager().getDefaultDisplay();
    int thumbnailWidth = display.getWidth() / 5;
    int thumbnailHeight = display.getHeight() / 3;
    portraitImageCache = new ImageCache(this, ObvitixPortraitImageCache);
    landscapeImageCache = new ImageCache(this, ObvitixLandscapeImageCache);
    imageFetcher = new SDCardImageFetcher(this, thumbnailWidth, thumbnailHeight);
    ImageCache imageCache;
    // The cache is chosen once, from the orientation at creation time.
    if (display.getWidth() > display.getHeight()) {
      imageCache = landscapeImageCache;// Landscape-Modus

    } else {
      imageCache = portraitImageCache;
    }
    imageFetcher.setImageCache(imageCache);

  }

  /**
   * Both conditions are required; for example, withResult true with a maximum of 1 stays in single
   * mode, and a picked picture's result is returned directly.
   */
  boolean isMultiSelectionMode() {
    return getIntent() != null && getIntent().getBooleanExtra(EXTRA_WITH_RESULT, false)
            && getMaxSelectionNumber() > 1;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The viewer or chooser reports an edited picture under "picture_changed". Its cached
    // thumbnails are dropped so it is drawn again; this runs whatever the result code.
    if (requestCode == REQUEST_SELECT_PICTURE) {
      if (data != null && data.getExtras() != null) {
        String url = data.getExtras().getString("picture_changed");
        if (url != null) {
          LogEx.v("Gallery: deletefromCache: " + url);
          this.deleteFromCache(url);
          galleryListAdapter.notifyDataSetChanged();
        } else {
          LogEx.v("Gallery: deletefromCache: noChanges");
        }
      }
    }
    // This switch looks only at the result code, so RESULT_OK from any request takes the same
    // path.
    switch (resultCode) {
      case RESULT_OK:
        LogEx.v("imageview: resultok");
        if (isMultiSelectionMode()) {
          // Multi mode expects the "picture" extra. The list is reloaded first so that the item
          // can be found by URL, and it is added to the view model only while the adapter reports
          // selections left; otherwise the limit warning is shown.
          SDCardBasedAttachment result = (SDCardBasedAttachment) data.getSerializableExtra("picture");
          reloadList();
          GalleryListItem galleryListItem = galleryListAdapter.getListItem(result.getUrl());
          if (galleryListItem != null) {
            if (galleryListAdapter.getRemainingAllowedSelections() > 0) {
              // Only the view model is updated here; onResume, which follows, sets the item's
              // selection flag from that list.
              this.viewModel.getSelectedItems().add(galleryListItem);
            } else {
              onMaximumSelectionReached();
            }
          } else {
            LogEx.e("Selection of single picture failed");
          }
        } else {
          // Single mode forwards the viewer's result intent unchanged and closes the gallery.
          setResult(RESULT_OK, data);
          this.finish();
        }
        break;
      case RESULT_CANCELED:
        LogEx.v("Gallery: ResultCanceled");
        // Only a cancelled CameraActivity request reloads the list; other cancellations are just
        // logged.
        switch (requestCode) {
          case CameraActivity.REQUEST_CODE:
            reloadList();
            break;
        }
        break;
      default:
        LogEx.v("Gallery: ResultDefault");

    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Menu items are matched by their title text against the string resources. An unknown title
    // returns false so other handlers can take it, and true is returned when no item is stored.
    if (selectedGalleryListItem != null) {
      LogEx.v("Gallery: ClickOnContext : " + item.getTitle());
      if (item.getTitle().equals(getString(R.string.lbl_gallery_context_delete))) {
        LogEx.v("Gallery: ClickOnContext : delete");
        deleteGalleryItem(selectedGalleryListItem);
      } else if (item.getTitle().equals(getString(R.string.lbl_gallery_context_show))) {
        showGalleryItem(selectedGalleryListItem);
      } else {
        return false;
      }
      return true;
    }
    return true;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The binding, the view model and the content view are set before super.onCreate; initAdapter
    // runs afterwards because it reads the binding and the view model.
    binding = LayoutGalleryActivityBinding.inflate(getLayoutInflater());
    this.viewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);
    setContentView(binding.getRoot());
    super.onCreate(savedInstanceState);
    checkAndDisableActionBarButtonsViaIntent();
    initAdapter();
    // In multi mode the use button and a header showing the maximum count become visible.
    if (isMultiSelectionMode()) {
      binding.buttonUseFoto.setVisibility(View.VISIBLE);
      binding.textViewNumberOfFotos.setVisibility(View.VISIBLE);
      binding.textViewNumberOfFotos.setText(MessageFormatWithQuoteEscaping.format(getString(R.string.gallery_multi_selection_header), getMaxSelectionNumber()));
    }
  }


  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    // Relies on the list item view passing its GalleryListItem as the menu info; any other type
    // throws ClassCastException.
    this.selectedGalleryListItem = (GalleryListItem) menuInfo;
    inflater.inflate(R.menu.context_menu_gallery, menu);
  }

  public void onMaximumSelectionReached() {
    // Colours the header with the theme's orange attribute and repeats its current text in a
    // toast.
    binding.textViewNumberOfFotos.setBackgroundColor(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.orange)));
    Toast.makeText(this, binding.textViewNumberOfFotos.getText(), Toast.LENGTH_SHORT).show();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // The gallery is pruned and fully reloaded on every resume, because the camera or viewer may
    // have changed files meanwhile.
    deleteOldImages();
    viewModel.reloadPictures();
    sortList();
    galleryListAdapter.notifyDataSetChanged();
    updateEmptyListTextVisibility();
    if (this.getGalleryViewModel().getSelectedItems().size() > 0) {
      // Each selection is matched by URL to the freshly loaded item; selections with no matching
      // item, such as deleted pictures, are skipped. A second redraw then shows the restored
      // flags.
      for (GalleryListItem item : this.getGalleryViewModel().getSelectedItems()) {
        GalleryListItem viewItem = galleryListAdapter.getListItem(item.getUrl());
        if (viewItem != null) {
          viewItem.setSelection(true);
        }
      }
    }
    galleryListAdapter.notifyDataSetChanged();
  }

  public void onUseButtonClicked(View view) {
    // Returns the adapter's selected items, not the view model's list.
    ArrayList<GalleryListItem> selectedItems = galleryListAdapter.getSelectedItems();
    Intent data = new Intent();
    data.putExtra(EXTRA_SELECTED_ITEMS, new GalleryListResult(selectedItems));
    setResult(RESULT_OK, data);
    finish();

  }

  @SuppressWarnings("resource")
  @Override
  public void showGalleryItem(GalleryListItem galleryListItem) {
    Intent intent = getIntent();
    if (galleryListItem != null) {
      SDCardBasedPictureAttachment pictureAttachment = galleryListItem.generatePictureAttachment(this);
      Intent startPictureView = new ImageViewIntent(pictureAttachment, true, true);
      // Passes DISABLE_ACTION_BAR_BUTTONS on to the opened screen, defaulting to false.
      startPictureView.putExtra("DISABLE_ACTION_BAR_BUTTONS", getIntent() != null && getIntent().getBooleanExtra("DISABLE_ACTION_BAR_BUTTONS", false));
      // The withResult extra decides whether the chooser or the plain viewer opens. Both start
      // with REQUEST_SELECT_PICTURE so that changes come back through onActivityResult.
      if (intent.getExtras() != null && intent.getExtras().getBoolean(EXTRA_WITH_RESULT)) {
        startPictureView.setClass(this, GalleryImageChooserActivity.class);
      } else {
        startPictureView.setClass(this, ImageViewerActivity.class);
      }
      startActivityForResult(startPictureView, REQUEST_SELECT_PICTURE);
    }
  }

  public void sortList() {
    // Sorts by date, newest first, then by name descending for equal dates. An item with no date
    // goes after a dated one; for example, 11:00 comes before 10:00, and for the same time "b"
    // comes before "a".
    Collections.sort(this.viewModel.getGalleryListItemArrayList(), new Comparator<GalleryListItem>() {

      @Override
      public int compare(GalleryListItem cL0, GalleryListItem cL1) {
        if (cL1.getDate() == null) {
          return -1;
        }
        if (cL0.getDate() == null) {
          return 1;
        }
        int tmpResult = cL1.getDate().compareTo(cL0.getDate());
        if (tmpResult == 0) {
          if (cL1.getName() == null) {
            return -1;
          }
          if (cL0.getName() == null) {
            return 1;
          }
          tmpResult = cL1.getName().compareTo(cL0.getName());
        }
        return tmpResult;
      }
    });

  }

  /**
   * Prüft ob die Gallery Liste leer ist und blendet, falls dem so ist den
   * Text ein, dass in der Liste keine Einträge sind. Ist die List mit Items belegt, wird
   * die Information ausgeblendet.
   */
  protected void updateEmptyListTextVisibility() {
    // Shows or hides the "no entries" text based on the adapter's row count.
    if (galleryListAdapter.getItemCount() == 0) {
      findViewById(R.id.gallery_no_entry).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.gallery_no_entry).setVisibility(View.GONE);
    }

  }

  @Override
  public List<DataType> getDataTypes() {
    // The gallery uses no data service: these hooks return null and the connect callback does
    // nothing.
    return null;
  }

  @Override
  public IGetBundleVisitor getGetBundleVisitor() {
    return null;
  }

  @Override
  public IProcessBundleVisitor getGetProcessVisitor() {
    return null;
  }

  @Override
  public void onDataServiceConnected() {

  }

}
