/*
 * Deprecated msg format whose text field has no XML binding, so a message read from XML keeps the
 * placeholder text unless setMessageText is called.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import org.simpleframework.xml.Root;

@Deprecated
@Root(name = "msg", strict = false)
public class TextMessage extends AbstractTextMessage {

  private static final long serialVersionUID = -7893818170610321900L;

  /**
   * Placeholder shown in place of content for this format; it is replaced only through
   * setMessageText.
   */
  private String            messageText      = "Old textmessage format is not supported. Please contact support for further infos.";

  public TextMessage() {

  }

  public String getMessageText() {
    return messageText;
  }

  public void setMessageText(String p_text) {
    messageText = p_text;
  }

}
