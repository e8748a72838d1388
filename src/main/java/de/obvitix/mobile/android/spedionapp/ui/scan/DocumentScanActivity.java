/*
 * Lets the user gather scanned PDF and JPG files from a configured directory, pick some of them
 * and hand them back to the calling screen as a ScannerActivityBundle. The caller sets a label,
 * minimum and maximum counts and an option to wipe old scans through intent extras. onCreate shows
 * the label, optionally clears the directory and wires the list to a ScannedFileAdapter, which
 * enforces the maximum. onStart reloads the directory each time the screen becomes visible and
 * keeps selections by file name. Scans come from an external scanner app started by package name;
 * in USB storage mode the scan button instead deletes the selected files.
 */
package de.obvitix.mobile.android.spedionapp.ui.scan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.ScannerActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedAttachment;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTextDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DocumentScanActivity extends AbstractDataServiceClient implements ObvitixTextDialogFragment.DialogFragmentListener {

  /**
   * Fragment tag of the delete confirmation dialog. onDialogPositiveClick checks this tag to
   * decide whether to delete.
   */
  private final static String DELETE_SELECTED = "DELETE_SELECTED";

  public static final String SCANNER_ACTIVITY_RESULT = "SCANNER_ACTIVITY_RESULT";

  public static final String SCANNER_ACTIVITY_LABEL = "SCANNER_ACTIVITY_LABEL";

  public static final String SCANNER_MIN_FILES = "SCANNER_MIN_FILES";

  public static final String SCANNER_MAX_FILES = "SCANNER_MAX_FILES";

  public static final String SCANNER_DELETE_OLD_SCANS = "SCANNER_DELETE_OLD_SCANS";
  
  /**
   * Saved-state key for the names of the selected files.
   */
  public static final String SCANNER_CHECKBOX_STRING = "SCANNER_CHECKBOX_STRING";
  
  public static final String SCANNER_LIST_SAVE = "SCANNER_LIST_SAVE";

  /**
   * Replaced with new ScannedFile objects on each reload. The adapter is refilled through clear
   * and add, so its rows are the same objects as the ones held here.
   */
  private ArrayList<ScannedFile> fileArray = new ArrayList();

  private ScannedFileAdapter adapter;

  /**
   * Resolves the scan directory from preferences. With root type FILE_SYSTEM_ROOT, the configured
   * directory is used as given. Otherwise it is appended to the SD card root string with no
   * separator inserted, so any separator has to come from the stored values.
   */
  private File getScanResultDir() {
    final String rootDirectoryType = PrefsHelper.loadPref(this, "DOCUMENT_SCAN_ROOT_DIRECTORY");
    final File scanSubDir;
    if (rootDirectoryType != null && rootDirectoryType.equals("FILE_SYSTEM_ROOT")) {
      scanSubDir = new File(PrefsHelper.loadPref(this, "DOCUMENT_SCAN_DIRECTORY"));
    } else {
      scanSubDir = new File(FileHelper.getSDCardRootDir() + PrefsHelper.loadPref(this, "DOCUMENT_SCAN_DIRECTORY"));
    }
    return scanSubDir;
  }

  private void initListView() {
    final Intent intent = getIntent();
    // A missing extra gives 0. The adapter reads a maximum of 0 as no upper limit, and the count
    // label skips itself when the minimum is 0.
    final int minValue = intent.getIntExtra(SCANNER_MIN_FILES, 0);
    final int maxValue = intent.getIntExtra(SCANNER_MAX_FILES, 0);
    final TextView labelMinMax = (TextView) findViewById(R.id.textViewMinMaxValue);

    adapter = new ScannedFileAdapter(this, fileArray, minValue, maxValue, labelMinMax);
    final ListView list = (ListView) findViewById(R.id.listViewFiles);
    list.setClickable(true);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogEx.v("DocumentScanActivity: Pdf clicked");
        final ScannedFile file = (ScannedFile) parent.getItemAtPosition(position);
        final SDCardBasedAttachment attachment = file.getAsAttachment();
        // getAsAttachment yields null only for names not ending in pdf or jpg, and
        // showFilesInListView adds no such names.
        attachment.view(DocumentScanActivity.this);
      }
    });
    list.setAdapter(adapter);
    registerForContextMenu(list);
  }
  
  
/**
 * True when the configured scanner package is the launcher package. In that mode onCreate relabels
 * the scan button, and the button asks to delete the selected files instead of starting an app.
 */
private boolean isUsbStorageScanner(){
  final String packageName = PrefsHelper.loadPref(this, "DOCUMENT_SCAN_PACKAGE_NAME");
  return "de.obvitix.mobile.android.spedionapplauncher".equals(packageName);
  
}

/**
 * Marks every listed file selected, then asks the list to redraw so the checkboxes follow the new
 * state.
 */
private void selectAll(){
  for (ScannedFile file : fileArray) {
    file.setSelected(true);
  }
  adapter.notifyDataSetChanged();
}

  private void setLabelText() {
    final Intent intent = getIntent();
    final String text = intent.getStringExtra(SCANNER_ACTIVITY_LABEL);
        // An empty or missing label extra leaves the label view as the layout defines it.
        if (text != null && !text.equals("")) {
          final TextView label = (TextView) findViewById(R.id.textViewLabel);
    label.setText(text);
    label.setVisibility(View.VISIBLE);
        }
   // Also refreshes the remaining-count label, which is why deleteSelectedFiles calls this after
   // reloading.
   getRemainingFilesCount();
  }

  /**
   * When the caller asked for it, deletes every entry in the scan directory, not only PDF and JPG
   * files. Files that cannot be deleted are only logged.
   */
  public void deleteOldScans() {
    final Intent intent = getIntent();
    final boolean deleteOldScans = intent.getBooleanExtra(SCANNER_DELETE_OLD_SCANS, false);
    if(deleteOldScans){
      
      final File directory = getScanResultDir();
      if (directory != null && directory.exists()) {
        File[] files = directory.listFiles();
        if (files != null) {
          for (File file : files) {
            boolean result = file.delete();
            if(!result){
              LogEx.v("DocumentScanActivity: Fehler beim löschen alter Scans");
            }
          }
        }
      }
    }
  }
  
  /**
   * Stops at the first selected file that is missing or empty: files earlier in the list are
   * already deleted, a dialog is shown and the list is not reloaded. Only a pass that meets no
   * such file reloads the list and the label.
   */
  public void deleteSelectedFiles(){
    for (ScannedFile file : fileArray) {
      if(file.isSelected()){
        final File scanFile = file.getFile();
        if(scanFile.exists() && scanFile.length() != 0L){
          scanFile.delete();
        } else {
          String title = getString(R.string.lbl_scan_missing_files);
          String message = getString(R.string.lbl_scan_invalid_files);
          TextDialog.show(this, title,message,"OK");
          return;
        }
      }
    }
    showFilesInListView();
    setLabelText();
    
  }

  @Override
  protected String getActionBarTitle() {
    return getString(R.string.lbl_scan_title);
  }

  /**
   * Sets the count label from the intent limits; a minimum of 0 returns early and leaves the label
   * unchanged. With min 2 and max 5: one selected file gives the minimum text with 1, three give
   * the maximum text with 2, and an empty list gives the minimum text with 2.
   */
  public void getRemainingFilesCount() {
    final Intent intent = getIntent();
    final int min = intent.getIntExtra(SCANNER_MIN_FILES, 0);
    final int max = intent.getIntExtra(SCANNER_MAX_FILES, 0);
    final TextView labelMinMax = (TextView) findViewById(R.id.textViewMinMaxValue);
    
    if(min == 0){
      return;
    }

    String labelMinMaxText;
    if (!fileArray.isEmpty()) {
      int selected = 0;
      for (ScannedFile file : fileArray) {
        if (file.isSelected()) {
          selected++;
        }
      }
      labelMinMaxText = "";
      if (selected < min) {
        labelMinMaxText = getString(R.string.lbl_scan_min_value);
        labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,(min - selected));
      } else {
        labelMinMaxText = getString(R.string.lbl_scan_max_value);
        labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,(max - selected));
      }
    } else {
      labelMinMaxText = getString(R.string.lbl_scan_min_value);
      labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,min);
    }
      labelMinMax.setText(labelMinMaxText);
      labelMinMax.setVisibility(View.VISIBLE);
    
  }

  @Override
  public void onBackPressed() {
    // Even on cancel, the current files are bundled and returned. If bundling throws, a null
    // bundle is put into the result.
    ScannerActivityBundle scannedFilesBundle = null;
    try {
      scannedFilesBundle = new ScannerActivityBundle().addFilesToBundle(fileArray,true);
    } catch (FileNotFoundException e) {
      LogEx.e(e);
    }
    final Intent intent = getIntent();
    // The result extras are written into the intent that started this activity.
    intent.putExtra(SCANNER_ACTIVITY_RESULT, (Parcelable) scannedFilesBundle);
    setResult(RESULT_CANCELED, intent);
    LogEx.v("Result canceled");
    finish();
  }

  public void onButtonScanClicked(View view) {
    if(isUsbStorageScanner()){
      final ObvitixTextDialogFragment dialog = ObvitixTextDialogFragment.newInstance(
              getString(R.string.delete), 
              getString(R.string.scan_delete_selected),
              getString(R.string.delete), 
              getString(R.string.keep)
      );
        // The answer comes back through onDialogPositiveClick or onDialogNegativeClick, matched by
        // the DELETE_SELECTED tag.
        dialog.show(getSupportFragmentManager(), DELETE_SELECTED);
    }else{
      LogEx.v("DocumentScanActivity: Button Scan clicked");
      PackageManager packageManager = getPackageManager();
      try {
        Intent intent = packageManager.getLaunchIntentForPackage(PrefsHelper.loadPref(this, "DOCUMENT_SCAN_PACKAGE_NAME"));
        // A package that is not installed yields a null launch intent. Throwing here sends that
        // case to the same catch block as other launch failures.
        if (intent == null) {
          throw new PackageManager.NameNotFoundException();
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
      } catch (Exception e) {
        //if the scan package we want to start is not found show notification to the user
        final String title = new LanguageTranslator(this).translate(PrefsHelper.loadPref(this,"DOCUMENT_SCAN_NO_SCANNER_APP_FOUND_TITLE"));
        final String message = new LanguageTranslator(this).translate(PrefsHelper.loadPref(this,"DOCUMENT_SCAN_NO_SCANNER_APP_FOUND_DESC"));
        
        // Texts from preferences are translated and each '|' becomes a line break. If either text
        // is null or empty, the built-in strings are used instead.
        if (title != null && title.length() > 0 && message != null && message.length() > 0) {
          TextDialog.show(this, title.replace("|", "\n"), message.replace("|", "\n"), "OK");
        } else {
          TextDialog.show(this, getString(R.string.lbl_scan_app_not_found_title), CompanyBrandingHelper.replaceAppName(this, R.string.lbl_scan_app_not_found), "OK");
        }
        LogEx.e("Exception at starting ScanSnap App");
      }      
    }
  }


  /**
   * Only the minimum is checked here, because the adapter already refuses checks beyond the
   * maximum. With min 3 and one file selected, the dialog reports 2 missing.
   */
  public void onButtonSelectClicked(View view) {
    final Intent intent = getIntent();
    int min = intent.getIntExtra(SCANNER_MIN_FILES, 0);
    int selected = 0;
    for (ScannedFile file : fileArray) {
      if (file.isSelected()) {
        selected++;
      }
    }
    if (selected >= min) {
      ScannerActivityBundle scannedFilesBundle = null;
      try {
        // A FileNotFoundException from bundling keeps the screen open and shows an invalid-files
        // dialog instead of returning a result.
        scannedFilesBundle = new ScannerActivityBundle().addFilesToBundle(fileArray,false);
      } catch (FileNotFoundException e) {
        String title = getString(R.string.lbl_scan_missing_files);
        String message = getString(R.string.lbl_scan_invalid_files);
        TextDialog.show(this, title,message,"OK");
        return;
      }
      intent.putExtra(SCANNER_ACTIVITY_RESULT, (Parcelable) scannedFilesBundle);
      setResult(RESULT_OK, intent);
      finish();
    } else {
      String title = getString(R.string.lbl_scan_missing_files);
      String message = getString(R.string.lbl_scan_min_value);
      message = MessageFormatWithQuoteEscaping.format(message, (min - selected));
      TextDialog.show(this, title, message, "OK");
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Deletes the long-pressed row's file whether or not it is selected, then reloads the list.
    // Any failure is only logged, and every menu item reports itself as handled.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    switch (item.getItemId()) {
      case R.id.menu_scan_delete:
        try {
          ScannedFile selectedFile = adapter.getItem(info.position);
          LogEx.v("menu_scan_delete " + selectedFile.getPath());
          File file = new File(selectedFile.getPath());
          file.delete();
          showFilesInListView();
        } catch (Exception e) {
          LogEx.v(e.getMessage() + "\r\n" + e.toString());
        }
        break;
    }
    return true;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_document_scan);
    // Runs before the list is built, while fileArray is still empty, so the label shows the full
    // minimum.
    setLabelText();
    final Intent intent = getIntent();
    final boolean deleteOldScans = intent.getBooleanExtra(SCANNER_DELETE_OLD_SCANS, false);
    if(deleteOldScans){
      // Deletes only on a fresh start, so recreating the activity, for example after a rotation,
      // does not wipe scans already made.
      if(savedInstanceState == null){
          deleteOldScans();
      }
    }
    if(isUsbStorageScanner()){
      final Button button = (Button) findViewById(R.id.buttonScan);
      button.setText(R.string.btn_scan_delete_selected);
    }

    initListView();
    disableAllActionbarButtons();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_document_scan_activity, menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_document_scan_activity_options, menu);
    return true;
  }

  @Override
  public void onDialogNegativeClick(DialogFragment dialog) {
    // no action needed
  }

  @Override
  public void onDialogPositiveClick(DialogFragment dialog) {
    // Only the delete dialog is acted on; dialogs with other tags are ignored.
    if (dialog.getTag().equals(DELETE_SELECTED)) {
      deleteSelectedFiles();
    }
    
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
  case R.id.menu_scan_select_all:
    selectAll();
    return true;
  default:
    return super.onOptionsItemSelected(item);
}
  }

  /**
   * Android calls this after onStart, so fileArray has already been reloaded. Selections are
   * reapplied by file name to the new objects.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
        ArrayList<String> filteredResult = savedInstanceState.getStringArrayList(SCANNER_CHECKBOX_STRING);
        for(ScannedFile file : fileArray){
          if(filteredResult != null){
          if(filteredResult.contains(file.getName())){
              LogEx.v("Restore "+file.getName());
              file.setSelected(true);
        }
    }
        }
    }
    super.onRestoreInstanceState(savedInstanceState);
  }
  

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Names are saved rather than objects, because every reload replaces the objects.
    final ArrayList<String> saveListCheckedNames = new ArrayList<>();
    
    for (ScannedFile file : fileArray) {
      if(file.isSelected()) {
        saveListCheckedNames.add(file.getName());
        LogEx.v("Save "+file.getName());
      }
    }
    outState.putStringArrayList(SCANNER_CHECKBOX_STRING, saveListCheckedNames);
    super.onSaveInstanceState(outState);
  }

  /**
   * Each reload replaces every ScannedFile, so the selected names are captured first and applied
   * again afterwards. This keeps selections when the user returns from the scanner app.
   */
  @Override
  public void onStart() {
    // remember selected files
    super.onStart();
    final List<String> checkedFiles = new ArrayList<>();
    if(fileArray != null){
      for (final ScannedFile file : fileArray) {
        if (file.isSelected()) {
          checkedFiles.add(file.getName());
        }
      }
    }
    showFilesInListView();
    // restore selected files
    if(fileArray != null){
      for (final ScannedFile file : fileArray) {
        if (checkedFiles.contains(file.getName())) {
          file.setSelected(true);
        }
      }
    }
  }

  public void showFilesInListView() {
    File scanSubDir = getScanResultDir();
    LogEx.v("ScanResultDir=" + scanSubDir + " " + scanSubDir.exists());
    // listFiles returns null when the directory is missing or unreadable. In that case fileArray
    // is emptied but the adapter keeps its current rows.
    File[] scanResultFiles = scanSubDir.listFiles();
    fileArray = new ArrayList<>();

    if (scanResultFiles != null) {
      // Files are sorted by path and then reversed, so the list runs in descending name order. For
      // scan_01.pdf and scan_02.pdf, scan_02.pdf comes first.
      Arrays.sort(scanResultFiles);
      for (File file : scanResultFiles) {
        // The extension test ignores case but does not require the dot, so any name ending in the
        // letters pdf or jpg is taken.
        if (file.getName().toLowerCase().endsWith("pdf") || file.getName().toLowerCase().endsWith("jpg")) {
          final String name = file.getName();
          final Date creationTime = new Date(file.lastModified());
          final Long size = file.length();
          final String path = file.getPath();
          final ScannedFile scannedFile = new ScannedFile(name, creationTime, size,path);
          fileArray.add(scannedFile);
        }
      }
      Collections.reverse(fileArray);
      adapter.clear();
      for (ScannedFile scannedFile : fileArray) {
         adapter.add(scannedFile);
      }

      adapter.notifyDataSetChanged();
    } else {
      LogEx.v("DocumentScanActivity: FileList is null");
    }
  }

  /**
   * No data types or visitors are supplied and this callback does nothing; the screen works from
   * the file system alone.
   */
  @Override
  public void onDataServiceConnected() {

  }

  @Override
  public List<DataType> getDataTypes() {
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

}
