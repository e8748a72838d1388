/*
 * Opens the system document picker and later reads the chosen file into a byte array.
 * startFilePicker sends an open-document request under a fixed request code. The caller passes its
 * activity result to loadFileFromActivityResult, which checks that code and an OK result,
 * optionally filters by file extension, then reads the whole content through the content resolver.
 * A cancel, a mismatch or an IOException yields null rather than an exception.
 */
package de.obvitix.mobile.android.spedionapp.util.ui.file;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Helper für die Datei-Auswahl auf Android
 *
 */
public class AndroidFilePickerHelper {

    /**
     * Ties the picker result back to loadFileFromActivityResult, which accepts only results
     * carrying this same code.
     */
    public static final int REQUEST_CODE_FILEPICKER = 15386;

    public static void startFilePicker(Activity a) {
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is offered; the openable category limits the choices to content that can
        // be opened as a stream.
        i.setType("*/*");
        a.startActivityForResult(i, REQUEST_CODE_FILEPICKER);
    }

    /***
     *
     * @param fileExtension Optional muss ansonsten null sein.
     * @return byte[] oder null falls abgebrochen oder Extension nicht stimmt.
     */
    public static byte[] loadFileFromActivityResult(int requestCode, int resultCode, Intent data,
                                                    ContextWrapper context, String fileExtension) {
        // Results with another request code, or cancelled picks, fall through to null, so every
        // activity result can be passed in.
        if (requestCode == REQUEST_CODE_FILEPICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    if (fileExtension != null) {
                        // The extension is taken from the URI string, not from a display name, and
                        // compared case-insensitively: a wanted "PDF" matches a URI ending in
                        // ".pdf", while a URI whose string carries no matching extension returns
                        // null.
                        String selectedFileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        if (selectedFileExtension != null && fileExtension.toLowerCase().equals(selectedFileExtension.toLowerCase())) {
                            // ok
                        } else {
                            return null;
                        }
                    }

                    // The descriptor is opened only to learn the size; the bytes themselves come
                    // from a separate input stream.
                    ParcelFileDescriptor parcelFileDescriptor =
                            context.getContentResolver().openFileDescriptor(uri, "r");

                    // A known descriptor size fixes the buffer length. readFully then needs exactly
                    // that many bytes from the stream, or it throws EOFException. An unknown
                    // size (-1) reads the stream to its end.
                    long fileSize = parcelFileDescriptor.getStatSize();

                    InputStream inputStream = context.getContentResolver().openInputStream(uri);

                    byte[] buffer;

                    DataInputStream in = new DataInputStream( inputStream );
                    if (fileSize >= 0) {
                        buffer = new byte[(int) fileSize];
                        in.readFully(buffer);
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int n;
                        // With an unknown size, data is copied in 8192-byte chunks until read
                        // returns -1 at the end of the stream.
                        while ((n = in.read(chunk)) != -1) {
                            out.write(chunk, 0, n);
                        }
                        buffer = out.toByteArray();
                    }
                    in.close();

                    return buffer;
                } catch (IOException e) {
                    // The failure is only logged; the method then returns null at the end.
                    LogEx.e(e);
                }
            }
        }
        return null;
    }

}
