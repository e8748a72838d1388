/*
 * Data attachment that can also hand out its content as an InputStream instead of one byte array.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import java.io.InputStream;

public interface IAttachmentWithStreamData extends IAttachmentWithData {

    InputStream getDataStream(ContextWrapper context) ;

}
