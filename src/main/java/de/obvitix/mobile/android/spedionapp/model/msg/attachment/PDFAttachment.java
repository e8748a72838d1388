/*
 * PDF attachment whose bytes are buffered by the superclass and exported on view to a file under
 * Attachments/Pdf/<uuid>/, named after the bare attachment name, then opened in the device's
 * default viewer. Deleting removes the buffered data and then the exported file. The uuid folder
 * keeps exports of different attachments that share a name apart.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.attachment.AttachmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;

import org.simpleframework.xml.Root;

@Root(name = "PDFAttachment", strict = false)
public class PDFAttachment extends SQLLiteDBBufferdAttachment {

    private static final long serialVersionUID = -7152055637399137903L;

    public PDFAttachment(String pdfName, byte[] data, ContextWrapper context) {
        super();
        this.name = pdfName;
        setData(data, context);
    }

    private File getFile() {
        return FileHelper.getFileOnSDinObvitixFolder("/Attachments/Pdf/" + uuid + "/",
                new File(getName()).getName());
    }

    @Override
    public void delete(Context context) {
        // Superclass cleanup runs first, then the exported copy is removed if present.
        super.delete(context);
        try {
            File f = getFile();
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        try {
            File f = getFile();
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(f), f);
            fos.write(getData(dataServiceClient));
            fos.flush();
            fos.close();
            if (f.exists()) {
                // FLAG_ACTIVITY_CLEAR_TOP is passed along with the view request; errors in this
                // method are only logged, with no message to the user.
                AttachmentHelper.showFileInDefaultViewer(dataServiceClient, f,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

}
