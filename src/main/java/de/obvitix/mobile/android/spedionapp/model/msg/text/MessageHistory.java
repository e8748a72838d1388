/*
 * Maps a MessageHistory element that wraps one optional MessageHistoryList.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MessageHistory", strict = false)
public class MessageHistory
{
  @Element(name = "MessageHistoryList", required = false)
  private MessageHistoryList	messageHistoryList;
}
