/*
 * Binds rows of a document cursor to list items. Each bind builds a Document for directory rows or
 * a DocumentFile for file rows, then helper methods set the name, size, download progress, type
 * icon, running-download indicator, unread background, delivery-receipt button and protected icon
 * from cursor columns and that document. Icon drawables are turned into bitmaps once at
 * construction and shared by all rows. Clicks on the delivery receipt are passed to the
 * IDocumentActivity.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.document.Document;
import de.obvitix.mobile.android.spedionapp.model.document.DocumentFile;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.bitmap.BitmapHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;

public class DocumentCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {

    /**
     * Built once in preLoadBitmaps so that binding a row never converts a drawable again.
     */
    private Bitmap directoryBitmap;
    private Bitmap pdfBitmap;
    private Bitmap txtBitmap;
    private Bitmap movieBitmap;
    private Bitmap errorBitmap;
    /**
     * Supplies the context and receives delivery-receipt clicks.
     */
    private final IDocumentActivity activity;

    public DocumentCursorAdapter(IDocumentActivity activity, Cursor cursor) {

        // With autoRequery set to false the adapter does not requery on its own, so the caller
        // must swap or change the cursor to refresh the list.
        super(activity.getContext(), cursor, false);

        preLoadBitmaps(activity.getContext());
        this.activity = activity;
    }

    /**
     * Matches on the suffix of the name, which the caller lowercases, so "Report.PDF" gets the PDF
     * icon. Any name that matches no suffix gets the text icon.
     */
    private Bitmap getBitmapForFilename(String file) {

        if (file.endsWith("pdf")) {
            return pdfBitmap;
        }
        if (file.endsWith("mp4")) {
            return movieBitmap;
        }
        if (file.endsWith("txt")) {
            return txtBitmap;
        }

        return txtBitmap;
    }

    /**
     * List rows are recycled, so both branches set a colour; otherwise an unread row's blue would
     * stay on a row reused for a read document.
     */
    private void markAsUnreadIfNeeded(View layout, Context context, Document document) {
        if (document.isMarkedAsUnread()) {
            layout.setBackgroundColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.blue)));
        } else {
            layout.setBackgroundColor(context.getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(context, R.attr.background)));
        }
    }

    private void preLoadBitmaps(Context context) {

        directoryBitmap = BitmapHelper.drawableToBitmap(context.getDrawable(R.drawable.ic_document));
        pdfBitmap = BitmapHelper.drawableToBitmap(context.getDrawable(R.drawable.ic_pdf));
        txtBitmap = BitmapHelper.drawableToBitmap(context.getDrawable(R.drawable.ic_txt_file));
        movieBitmap = BitmapHelper.drawableToBitmap(context.getDrawable(R.drawable.ic_movie));
        errorBitmap = BitmapHelper.drawableToBitmap(context.getDrawable(R.drawable.ic_error));
    }

    /**
     * The receipt button is visible only when the ackAction column is non-null and the document
     * still has an undone acknowledge action. Every other case hides it so a recycled row does not
     * keep it.
     */
    private void setDeliveryReceiptIcon(Cursor cursor, ImageView delivery_receip, Context context, final Document document) {

        if (!cursor.isNull(cursor.getColumnIndexOrThrow("ackAction"))) {
            if (document.hasUndoneAcknowledgeAction()) {
                delivery_receip.setVisibility(View.VISIBLE);
                delivery_receip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onDocumentDeliveryReceiptClicked((DocumentFile) document);
                    }
                });
            } else {
                delivery_receip.setVisibility(View.GONE);
            }
        } else {
            delivery_receip.setVisibility(View.GONE);
        }
    }

    private void setDocumentIcon(Cursor cursor, ImageView document_icon) {

        // Directory rows always get the directory icon. File rows get the error icon when
        // downloadError is 1, and otherwise an icon chosen from the lowercased name.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("isDirectory")) == 1) {
            document_icon.setVisibility(View.VISIBLE);
            document_icon.setImageBitmap(directoryBitmap);
        } else {

            boolean downloadError = cursor.getInt(cursor.getColumnIndex("downloadError")) == 1;
            document_icon.setVisibility(View.VISIBLE);

            if (downloadError) {
                document_icon.setImageBitmap(errorBitmap);
            } else {
                document_icon.setImageBitmap(getBitmapForFilename(cursor.getString(cursor.getColumnIndex("name")).toLowerCase()));
            }
        }
    }

    private void setDownloadRunningIcon(Cursor cursor, ImageView document_download_running) {

        // Both branches set visibility because row views are reused between positions.
        boolean running = cursor.getInt(cursor.getColumnIndexOrThrow("downloadCurrentlyRunning")) == 1;
        if (running) {
            document_download_running.setVisibility(View.VISIBLE);
        } else {
            document_download_running.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is hidden for a null progress or a protected document. It shows the downloadProgress
     * value only while the finished flag is 0, and it is hidden again once the flag is set.
     */
    private void setProgressBar(Cursor cursor, ProgressBar progressBar, Document document) {
        int progressIndex = cursor.getColumnIndexOrThrow("downloadProgress");

        if (cursor.isNull(progressIndex) || document.isProtected()) {
            progressBar.setVisibility(View.GONE);
        } else if (cursor.getInt(cursor.getColumnIndex("downlaodFinished")) == 0) {

            LogEx.v("DownloadNotFinished " + document.getName());
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(cursor.getInt(progressIndex));

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setProtectedIcon(ImageView protectedIcon, Document document) {

        // Both branches set visibility so a recycled row from a protected document does not keep
        // the icon.
        if (document.isProtected()) {
            protectedIcon.setVisibility(View.VISIBLE);
        } else {
            protectedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when size is null, and a null downloadedBytes counts as 0. For an unprotected, partly
     * downloaded file with size 2048 and 1024 bytes downloaded, the text is the label, then the
     * printed 2048, then the printed 1024 in parentheses. Protected or complete files show only
     * the total.
     */
    private void setSizeField(Cursor cursor, TextView size_text, Document document, Context context) {

        int sizeIndex = cursor.getColumnIndexOrThrow("size");

        if (cursor.isNull(sizeIndex)) {
            size_text.setVisibility(View.GONE);
        } else {

            size_text.setVisibility(View.VISIBLE);

            int downloadedBytes;

            if (cursor.isNull(cursor.getColumnIndex("downloadedBytes"))) {
                downloadedBytes = 0;
            } else {
                downloadedBytes = cursor.getInt(cursor.getColumnIndex("downloadedBytes"));
            }

            if (downloadedBytes < cursor.getInt(sizeIndex) && !document.isProtected()) {
                size_text.setText(context.getString(R.string.lbl_document_size) + " " +
                        FileSizePrinter.getFileSize(cursor.getInt(sizeIndex)) + " (" +
                        FileSizePrinter.getFileSize(downloadedBytes) + ")");
            } else {
                size_text.setText(context.getString(R.string.lbl_document_size) + " " +
                        FileSizePrinter.getFileSize(cursor.getInt(sizeIndex)));
            }
        }
    }

    @Override
    public void bindView(View layout, Context context, Cursor cursor) {

        TextView documentName = (TextView) layout.findViewById(R.id.document_name);
        ProgressBar documentProgressBar = (ProgressBar) layout.findViewById(R.id.document_progressbar_download);
        ImageView documentIcon = (ImageView) layout.findViewById(R.id.document_icon);
        TextView documentSize = (TextView) layout.findViewById(R.id.document_size);
        ImageView downloadRunning = (ImageView) layout.findViewById(R.id.document_download_icon);
        ImageView deliveryReceipt = (ImageView) layout.findViewById(R.id.document_delivery_receipt);
        ImageView protectedIcon = (ImageView) layout.findViewById(R.id.document_protected);

        String filename = cursor.getString(cursor.getColumnIndexOrThrow("name"));

        final Document document;

        // Any non-zero isDirectory value is treated as a directory, while setDocumentIcon tests
        // for exactly 1.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("isDirectory")) != 0) {
            document = new Document(cursor);
        } else {
            document = new DocumentFile(cursor);
        }

        documentName.setText(filename);

        // Each helper sets visibility in every branch, so a reused row is fully reset whatever it
        // showed before.
        setSizeField(cursor, documentSize, document, context);
        setProgressBar(cursor, documentProgressBar, document);
        setDocumentIcon(cursor, documentIcon);
        setDownloadRunningIcon(cursor, downloadRunning);
        markAsUnreadIfNeeded(layout, context, document);
        setDeliveryReceiptIcon(cursor, deliveryReceipt, context, document);
        setProtectedIcon(protectedIcon, document);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {

        // attachToRoot is false because the adapter's list adds the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.layout_document_management_activity_list_item, group, false);
    }
}
