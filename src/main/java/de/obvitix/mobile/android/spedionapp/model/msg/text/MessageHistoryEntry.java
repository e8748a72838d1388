/*
 * Records one history step of a message: its date, a state code and a sender, each bound as an
 * optional XML attribute.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;

public class MessageHistoryEntry implements Serializable
{
  private static final long	serialVersionUID	= -1149190150194006267L;
  
  @Attribute(name = "date", required = false)
  public Date				date;
  
  @Attribute(name = "state", required = false)
  public int				state;
  
  @Attribute(name = "from", required = false)
  public String				from;
  
  public MessageHistoryEntry(Date date, int state, String from)
  {
    super();
    this.date = date;
    this.state = state;
    this.from = from;
  }
  
  /**
   * The no-argument constructor lets Simple XML create entries while reading, and it leaves state
   * at 0.
   */
  public MessageHistoryEntry()
  {
    super();
  }
}
