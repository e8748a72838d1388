/*
 * Defines the contract shared by messages: identity, attachment access and disposal, conversion to
 * bytes and to XML, and the time the message was put into storage. AbstractMessage implements it,
 * and the transmission listeners receive messages through this type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.definition;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

public interface IMessage {
    /**
     * 
     * TODO: only execute, if there is data to dispose
     * 
     * @param context
     */
    void deleteAttachments(ContextWrapper context);
    /**
     * AbstractMessage returns its list unchanged, which may be null.
     */
    AttachmentList getAllAttachments();
    
    /**
     * @return {@code Long} Unique identifier in logical domain
     */
    Long getID();
    Date getStorageInsertTimestamp();

    /**
     * AbstractMessage.deserializeFromBinary reads back what this writes.
     */
    public byte[] serializeToBinary() throws IOException;
    public String serializeToXml() throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException, ConvertException, PersistenceException, NodeException, XmlPullParserException;
    
    void setStorageInsertTimestamp(Date date);
}
