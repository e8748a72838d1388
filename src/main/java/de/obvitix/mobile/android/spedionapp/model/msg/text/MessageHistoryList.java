/*
 * Holds a message's history entries as an inline XML list, so entries appear directly inside the
 * parent element without a wrapper.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class MessageHistoryList implements Serializable
{
  private static final long				serialVersionUID		= 7762916239895626397L;
  
  /**
   * Starts empty so that adds work on a new instance; the setter can still set it to null.
   */
  @ElementList(inline = true, type = MessageHistoryEntry.class, required = false)
  private ArrayList<MessageHistoryEntry>	messageHistoryEntries	= new ArrayList<MessageHistoryEntry>();
  
  /**
   * False for both a null list and an empty list, so callers need not check for null first.
   */
  public boolean hasHistoryEntries()
  {
    return this.messageHistoryEntries != null && this.messageHistoryEntries.size() > 0;
  }
  
  public ArrayList<MessageHistoryEntry> getMessageHistoryEntries()
  {
    return messageHistoryEntries;
  }
  
  public void setMessageHistoryEntries(ArrayList<MessageHistoryEntry> messageHistoryEntries)
  {
    this.messageHistoryEntries = messageHistoryEntries;
  }
  
}
