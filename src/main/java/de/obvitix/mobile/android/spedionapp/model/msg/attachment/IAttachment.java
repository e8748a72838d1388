/*
 * Contract every message attachment fulfils: how it is shown, how its name and bytes are read and
 * written, and how it is deleted, compared and given metadata. Most data methods take an Android
 * context, which implementations can use to reach their stored bytes.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.metadata.MetaData;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;

import java.io.Serializable;
import java.util.ArrayList;

public interface IAttachment extends Serializable {

    public abstract void view(AbstractDataServiceClient dataServiceClient);

    public abstract AttachmentViewAction getAttachmentViewAction();

    /**
     *
     * @return the size of the attachment.
     */
    int getSize(ContextWrapper context);

    /**
     * Compares this attachment with another one, with the context available for loading either
     * side's data.
     */
    boolean equals(ContextWrapper context, IAttachment attachment);

    void delete(Context context);

    public abstract String getName();

    public abstract void setName(String string);

    public abstract byte[] getData(Context context);

    public abstract void setData(byte[] data, ContextWrapper context);

    public abstract String getDataAsBase64(ContextWrapper context);

    MetaData getMetaData();

    void setMetaData(MetaData metaData);

    /**
     * Tells whether an attachment equal to this one is already among the given ones.
     */
    boolean isAttachmentInList(ContextWrapper applicationContext, ArrayList<IAttachment> attachments);

}
