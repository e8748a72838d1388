/*
 * Abstract base for route attachments handed to navigation: viewing writes the buffered bytes to a
 * file under the Attachments/NavigationRoute folder, then sends a navigation process bundle whose
 * destination is that file's absolute path. The file is named after the attachment's name with any
 * directory part removed. Deleting removes the buffered data through the superclass and then the
 * exported file. Failures while opening are logged and shown to the user in a long toast.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;

public abstract class NavigationPreplannedRouteAttachment extends SQLLiteDBBufferdAttachment {

    private static final long serialVersionUID = -3073441924617883575L;

    public NavigationPreplannedRouteAttachment() {
    }

    public NavigationPreplannedRouteAttachment(String name, byte[] data, ContextWrapper context) {
        super();
        this.name = name;
        setData(data, context);
    }

    private static void showErrorToast(Exception e, ContextWrapper context) {
        LogEx.e(e);
        Toast.makeText(context, "Error at opening NavigationPreplannedRouteAttachment File happen. Please call support." +
                " Error:"+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        try {
            File f = getFile();
            // The stream is wrapped for Sentry file instrumentation, and the file is overwritten
            // each time the attachment is viewed.
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(f), f);
            fos.write(getData(dataServiceClient));
            fos.flush();
            fos.close();
            if (f.exists()) {
                view(dataServiceClient, f);
            }
        } catch (Exception e) {
            showErrorToast(e, dataServiceClient);
        }
    }



    private File getFile() {
        return getFile(this.getName());
    }

    /**
     * new File(name).getName() strips any path, so a name such as a/b/route.itn is stored as
     * route.itn in the route folder.
     */
    private static File getFile(String fileName) {
        return FileHelper.getFileOnSDinObvitixFolder("/Attachments/NavigationRoute/",
            new File(fileName).getName());
    }

    /**
     * Public and static so an existing file can be sent to navigation without an attachment
     * instance; a missing file is skipped with no message.
     */
    public static void view(AbstractDataServiceClient dataServiceClient, File f) {
        try {
            if (f.exists()) {
                NavigateProcessBundle npb = new NavigateProcessBundle();
                FileBasedNavigationDestination destonation = new FileBasedNavigationDestination();
                destonation.setFilePath(f.getAbsolutePath());
                npb.putDestination(destonation);
                dataServiceClient.process(npb.buildBundle());
            }
        } catch (Exception e) {
            showErrorToast(e, dataServiceClient);
        }
    }

    @Override
    public void delete(Context context) {
        // Superclass cleanup runs first; a failure while removing the exported file is only
        // logged.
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

}
