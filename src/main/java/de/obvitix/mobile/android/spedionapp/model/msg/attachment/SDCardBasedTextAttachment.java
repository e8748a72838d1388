/*
 * Represents a text attachment whose content lives in a file at its url. The longer constructor
 * writes the given text to that file and then calls copyToTempHashFolderAndChangeUrl(false). view
 * reads the file at url back and opens TextViewActivity with that text and the attachment name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.file.FileReader;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.simpleframework.xml.Root;

@Root(name = "SDCardBasedTextAttachment", strict = false)
public class SDCardBasedTextAttachment extends SDCardBasedAttachment
{

    private static final long serialVersionUID = 7317220620578775143L;

    public SDCardBasedTextAttachment(String url, String name, boolean keepInTempStorage, boolean willBeHashedWhenUploaded)
    {
        super(url, name, keepInTempStorage, willBeHashedWhenUploaded);
    }

    public SDCardBasedTextAttachment(String url, String name, String text, boolean keepInTempStorage, boolean willBeHashedWhenUploaded)
    {

        this(url, name, keepInTempStorage, willBeHashedWhenUploaded);
        // A write failure is only logged, so construction still goes on to the copy step.
        try
        {
            Writer writer = new SentryFileWriter(new File(url));
            writer.write(text);
            writer.close();
        }
        catch (IOException e)
        {
            LogEx.e(e);
        }

        // Runs only after the writer is closed, so the copy step sees the complete text.
        copyToTempHashFolderAndChangeUrl(false);

    }

    @Override
    public void view(AbstractDataServiceClient client)
    {
        // A null url is only logged at debug level, and no activity opens.
        if (url != null)
        {
            try
            {
                String text = FileReader.getTextFromFile(new File(url));
                // The file is read even when client is null, so a read error is still logged in
                // that case.
                if (client != null)
                {
                    client.startActivity(TextViewActivity.class, new TextIntent(text, getName()));
                }
            }
            catch (IOException e)
            {
                LogEx.e(e);
            }
        }
        else
        {
            LogEx.d("URL was NULL for " + this + "!");
        }
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction()
    {
        return AttachmentViewAction.textView;
    }
}
