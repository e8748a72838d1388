/*
 * Attachment that can also report an MD5 hash of its data as a string.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

public interface IAttachmentWithData extends IAttachment {

    String getHashMD5(ContextWrapper context);

}
