/*
 * A LinkedList of IMessage objects that can be stored as a String or in a file through
 * GenericJavaObjectSerializer and rebuilt from either. Unlike MessageList, the in-memory form is
 * text, so deserializeFromBinary expects exactly the String that serializeToBinary produced. Both
 * static readers cast the result to MessageQueue.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.list;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class MessageQueue extends LinkedList<IMessage>
{
	private static final long serialVersionUID = 6578540938113810173L;
	
	public static MessageQueue deserializeFromBinary(String listAsString) throws IOException,
			ClassNotFoundException
	{
		return (MessageQueue) GenericJavaObjectSerializer.deserializeFromString(listAsString);
	}
	
	public static MessageQueue deserializeFromFile(File sourceFile) throws IOException,
			ClassNotFoundException
	{
		return (MessageQueue) GenericJavaObjectSerializer.deserializeFromFile(sourceFile);
	}
	
	public String serializeToBinary() throws IOException
	{
		return GenericJavaObjectSerializer.serializeToString(this);
	}
	
	public void serializeToFile(File destFile) throws IOException
	{
		GenericJavaObjectSerializer.serializeToFile(this, destFile);
	}
	
	@Override
	public MessageList clone()
	{
		MessageList list = new MessageList();
		list.addAll(this);
		return list;
	}
}
