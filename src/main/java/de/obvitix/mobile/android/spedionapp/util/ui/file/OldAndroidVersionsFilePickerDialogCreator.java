/*
 * Builds a dialog that lists files from one folder on external storage and reports the picked file
 * to a listener, meant for Android versions below 7. The constructor refuses to run on newer
 * versions and fixes the folder from the directory name. onCreateDialog, for its one known dialog
 * id, rescans the folder each time and shows either a message or a clickable list. On a click, it
 * resolves the chosen name to a File through FileHelper and passes that to the listener.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.IFilePickListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.CustomAlertDialogBuilder;

import java.io.File;
import java.io.FilenameFilter;

/***
 * Erzeugt einen Dialog mit einem FileChooser.
 *
 * ZUERST PRUEFEN: Sollte nur benutzt werden vor Android7 (API Level 24). Siehe {@link #shouldBeUsedOnCurrentAndroidVersion()}
 *
 */
public class OldAndroidVersionsFilePickerDialogCreator {

    /**
     * Only this id makes onCreateDialog fill the builder; any other id yields a dialog with
     * nothing set.
     */
    public static final int DIALOG_LOAD_FILE = 54654654;

    private String mChosenFile;
    private final File mPath;
    private String[] mFileList;
    private final ContextWrapper context;
    /**
     * The ".txt" default is always replaced by the constructor argument.
     */
    private String fileType = ".txt";
    private final String dirName;
    private final IFilePickListener filePickListener;

    /**
     * Throws IllegalStateException on API 24 or later, so callers check
     * shouldBeUsedOnCurrentAndroidVersion first.
     */
    public OldAndroidVersionsFilePickerDialogCreator(Activity context, String dirName, String fileType, IFilePickListener filePickListener) {
        if (!OldAndroidVersionsFilePickerDialogCreator.shouldBeUsedOnCurrentAndroidVersion()) {
            throw new IllegalStateException("Use AndroidFilePickerHelper instead");
        }
        // The scanned folder is the external storage root, a fixed AppFolder segment and dirName;
        // the picked file is resolved separately by FileHelper from dirName and the chosen name.
        mPath = new File(Environment.getExternalStorageDirectory() + "//AppFolder//" + dirName);
        this.dirName = dirName;
        this.context = context;
        this.fileType = fileType;
        this.filePickListener = filePickListener;
    }

    private void loadFileList() {
        try {
            // mkdirs creates the folder when it is missing; a SecurityException is only logged,
            // and the existence check below decides what is listed.
            mPath.mkdirs();
        } catch (SecurityException e) {
            LogEx.e("unable to write on the sd card " + e.toString());
        }
        if (mPath.exists()) {
            FilenameFilter filter = new FilenameFilter() {

                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    // Matching is a substring test on the lowercased name only, so ".txt" also
                    // accepts "notes.txt.bak" and a fileType with capitals matches nothing;
                    // directories always pass and appear as entries.
                    return filename.toLowerCase().contains(fileType) || sel.isDirectory();
                }
            };

            // File.list returns null on an I/O error, which onCreateDialog checks.
            mFileList = mPath.list(filter);
        } else {
            mFileList = new String[0];
        }
    }

    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new CustomAlertDialogBuilder(context);

        switch(id) {
            case OldAndroidVersionsFilePickerDialogCreator.DIALOG_LOAD_FILE:
                loadFileList();
                builder.setTitle("Datei wählen:");
                // A null list is logged, and the dialog is created with only its title.
                if (mFileList == null) {
                    LogEx.e("Datei Liste wurd nicht korrekt geladen.");
                    break;
                }
                if (mFileList.length == 0) {
                    builder.setMessage("Es wurden keine "+fileType+"  Dateien wurden im Verzeichnis " + mPath.getAbsolutePath() + " gefunden.");
                } else {
                    builder.setItems(mFileList, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped entry in the mFileList that
                            // loadFileList filled during the same onCreateDialog call.
                            mChosenFile = mFileList[which];
                            LogEx.v("Ausgefählte Datei " + mChosenFile);
                            filePickListener.onFilePicked(FileHelper.getFileOnSDinObvitixFolder(dirName, mChosenFile));
                        }
                    });
                }
                break;
        }
        dialog = builder.create();
        return dialog;
    }

    public static boolean shouldBeUsedOnCurrentAndroidVersion() {
        // True only below API 24 (Android 7).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

}
