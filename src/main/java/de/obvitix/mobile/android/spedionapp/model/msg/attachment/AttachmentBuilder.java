package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * This is for building XML attachments.
 */
public class AttachmentBuilder
{

  private static final long serialVersionUID = 2493541799222730201L;

  private String data;

  private String name;

  /**
   * Builds the attachment from the name and the Base64 data.
   *
   * @return the SQL lite dB bufferd attachment
   */
  public SQLLiteDBBufferdAttachment build(final ContextWrapper context)
  {
    SQLLiteDBBufferdAttachment result = null;

    // Both name and data must be set. Otherwise, or when creation throws, build returns null.
    if ((name == null ? false : true) && (data == null ? false : true))
    {
      try
      {
        // data is Base64 text, so this calls the String overload, which also returns null when
        // decoding fails.
        result = AttachmentFactory.create(name, data, context);
      }
      catch (final Exception ex)
      {
        LogEx.e(ex);
      }
    }
    return result;
  }

  /**
   * Sets the data.
   *
   * @param data the new data
   */
  public void setData(final String data)
  {
    this.data = data;
  }

  /**
   * Sets the name.
   *
   * @param name the new name
   */
  public void setName(final String name)
  {
    this.name = name;
  }

}
