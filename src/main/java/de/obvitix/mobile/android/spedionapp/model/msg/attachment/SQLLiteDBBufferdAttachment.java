/*
 * Stores an attachment's bytes under the key held in uuid, writing through AttachmentFileStorage
 * and, when no stored file exists, reading from AttachmentDatabase instead. setData assigns the
 * key on first use and writes the bytes to the storage file. getData, getDataStream, getSize and
 * delete each look for the file under that key first. getDataStream falls back to getData, and
 * getHashMD5 reads through getDataStream. Both storage helpers are transient and created lazily,
 * so after deserialization they are rebuilt from the context passed in.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentDatabase;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AttachmentFileStorage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparable;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;
import de.obvitix.mobile.base.utils.file.FileReader;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(name = "FileAttachment", strict = false)
public class SQLLiteDBBufferdAttachment extends AbstractAttachment implements IAttachmentWithStreamData, IEasyComparable<SQLLiteDBBufferdAttachment>
{
    /*
     * Simple FileAttachment (byte[]) that is buffered in DB
     */

    private static final long serialVersionUID = 7233480351531271975L;

    /**
     * Null until setData runs; while it is null, getData and getDataStream return null, delete
     * does nothing and getSize uses the inherited size.
     */
    public String uuid; // this is the ID to select from the DB or the filename to store to

    @Deprecated
    transient private AttachmentDatabase attachmentDatabase;

    transient private AttachmentFileStorage attachmentFileStorage;

    public SQLLiteDBBufferdAttachment()
    {
        super();
    }

    /**
     * Millisecond timestamp followed by the name, so a time of 123 and the name a.txt give
     * 123a.txt; two calls in the same millisecond with the same name give the same key.
     */
    private String generateUniqueID()
    {
        return DateUtilities.getActDateTime().getTime() + getName();
    }

    @Deprecated
    private AttachmentDatabase getAttachmentDatabase(Context context)
    {
        if (attachmentDatabase == null)
        {
            attachmentDatabase = new AttachmentDatabase(context);
        }
        return attachmentDatabase;
    }

    /**
     * Created once per instance and cached; the field is transient, so it is null again after
     * deserialization and is rebuilt here.
     */
    private AttachmentFileStorage getAttachmentFileStorage(ContextWrapper context)
    {
        if (attachmentFileStorage == null)
        {
            attachmentFileStorage = new AttachmentFileStorage(context);
        }
        return attachmentFileStorage;
    }

    @Override
    public void view(AbstractDataServiceClient client)
    {
        // not implemented, Expected to be over written.
    }

    @Override
    public void delete(Context context)
    {
        if (uuid != null)
        {

            ContextWrapper contextWrapper = new ContextWrapper(context);

            LogEx.v("Delete Attachment");
            // The file store is tried first; the database entry is removed only when no file was
            // deleted, which covers data held only in the database.
            if (getAttachmentFileStorage(contextWrapper).deleteFile(uuid))
            {
                LogEx.v("Delete file from Storage - " + getName());
                LogEx.v("Delete Attachment: " + getAttachmentStorageInfo(contextWrapper));
            }
            else
            {
                getAttachmentDatabase(context).delete(uuid);
                LogEx.v("Delete file from Database - " + getName());
            }
        }
    }

    @Override
    public AttachmentViewAction getAttachmentViewAction()
    {
        return AttachmentViewAction.unknown;
    }

    @Override
    public final byte[] getData(Context context)
    {
        LogEx.v("Get Attachment: " + uuid);
        try
        {
            if (uuid != null)
            {
                try
                {
                    // An existing storage file takes precedence; an IOException while reading it
                    // is reported, and the code falls through to the database read.
                    java.io.File file = getAttachmentFileStorage(new ContextWrapper(context)).getFile(uuid);
                    if (file != null && file.exists())
                    {
                        LogEx.v("Use file from Storage - " + getName());

                        return FileReader.getBytesFromFile(file);
                    }
                }
                catch (IOException e)
                {
                    CrashHandler.getInstance().logException(new Exception("Failed to read file attachment " + getName(), e));
                }

                LogEx.v("Use file from DB - " + getName());

                // Reached when no file exists or reading it failed; whatever the database returns
                // for the key is passed on.
                return getAttachmentDatabase(context).read(uuid);
            }
        }
        catch (Exception e)
        {
            // Any other exception, including one from the database, is logged and null is
            // returned.
            LogEx.e("Exception at Attachment Data Load", e);
        }
        return null;
    }

    @Override
    public java.io.InputStream getDataStream(ContextWrapper contextWrapper)
    {
        if (uuid != null)
        {
            try
            {
                java.io.File file = getAttachmentFileStorage(contextWrapper).getFile(uuid);
                if (file != null && file.exists())
                {
                    LogEx.v("Use filestream from Storage - " + getName());

                    // The stream is wrapped for Sentry file instrumentation; the caller must close
                    // it.
                    return SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                }
            }
            catch (IOException e)
            {
                CrashHandler.getInstance().logException(new Exception("Failed to read file attachment " + getName(), e));
            }

            // The fallback loads the whole payload into memory through getData, which checks the
            // file store again before the database.
            byte[] data = getData(contextWrapper);
            if (data == null)
            {
                return null;
            }

            return new ByteArrayInputStream(data);

        }
        else
        {
            return null;
        }
    }

    @Override
    public String getHashMD5(ContextWrapper contextWrapper)
    {
        try
        {
            java.io.InputStream dataStream = getDataStream(contextWrapper);
            if (dataStream == null)
            {
                // The literal unknown is returned both when no data exists and when hashing fails,
                // so callers cannot tell these cases apart from the result alone.
                return "unknown";
            }
            String hashMD5 = HashBuilder.getHashMD5(dataStream);
            return hashMD5;
        }
        catch (IOException | NoSuchAlgorithmException e)
        {
            LogEx.e(e);
            return "unknown";
        }
    }

    @Override
    public int getSize(ContextWrapper context)
    {
        LogEx.v("Get Attachment Size: " + uuid);
        if (uuid != null)
        {
            java.io.File file = getAttachmentFileStorage(new ContextWrapper(context)).getFile(uuid);
            if (file != null && file.exists())
            {
               // The size is the stored file's length; without a file, the inherited size is used.
               return (int) file.length();
            }
        }
        return super.getSize(context);
    }

    @Override
    public void setData(byte[] aData, ContextWrapper context)
    {
        if (uuid == null)
        {
            // The key is fixed on the first write, so later setData calls overwrite the same
            // storage file.
            uuid = generateUniqueID();
        }

        // getSize here measures the file from any earlier write, because the new data has not been
        // stored yet.
        LogEx.d("UUID: " + getName() + " Size: " + getSize(context) + uuid);

        LogEx.v("Add Attachment: " + getAttachmentStorageInfo(context));
        if (aData == null)
        {
            LogEx.e("Data is null");
            ActionChooser.writeLog("SqlDBBuffered Attachment setData with null: " + getName());
        }

        try
        {
            // A write failure is reported to the crash handler and not rethrown, so callers get no
            // signal that the data was not saved.
            FileHelper.writeFileOnSD(getAttachmentFileStorage(context).getFile(uuid), aData);
        }
        catch (IOException e)
        {
            CrashHandler.getInstance().logException(new Exception("Failed to save file attachment " + getName(), e));
        }
        LogEx.v("Add Attachment: " + getAttachmentStorageInfo(context));
    }

    @Override
    public boolean compareEasy(SQLLiteDBBufferdAttachment object, List<EasyCompareDiff> differences)
    {
        // A null name makes the result true for any object; otherwise the names must match. The
        // differences list is never filled.
        if (getName() == null)
        {
            return true;
        }
        return getName().equals(object.getName());
    }

    private String getAttachmentStorageInfo(ContextWrapper contextWrapper)
    {
        String info = "";
        return info;
    }

}
