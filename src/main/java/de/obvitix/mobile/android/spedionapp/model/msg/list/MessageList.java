/*
 * An ArrayList of IMessage objects that can be written to a byte array or a file and rebuilt from
 * either, all through GenericJavaObjectSerializer. Both static readers cast the result to
 * MessageList, so the data must have been written from a MessageList, or a ClassCastException
 * follows.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.list;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MessageList extends ArrayList<IMessage>
{
	private static final long serialVersionUID = -555057980981277233L;
	
	public static MessageList deserializeFromBinary(byte[] data) throws IOException,
			ClassNotFoundException
	{
		return (MessageList) GenericJavaObjectSerializer.deserializeFromByte(data);
	}
	
	public static MessageList deserializeFromFile(File sourceFile) throws IOException,
			ClassNotFoundException
	{
		return (MessageList) GenericJavaObjectSerializer.deserializeFromFile(sourceFile);
	}
	
	public byte[] serializeToBinary() throws IOException
	{
		return GenericJavaObjectSerializer.serializeToByte(this);
	}
	
	public void serializeToFile(File destFile) throws IOException
	{
		GenericJavaObjectSerializer.serializeToFile(this, destFile);
	}
	
	@Override
	public MessageList clone()
	{
		// This is a shallow copy: the new list holds the same IMessage references in the same
		// order, so a change to a message shows through both lists.
		MessageList list = new MessageList();
		list.addAll(this);
		return list;
	}
}
