package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import org.simpleframework.xml.Root;

/**
 * This class represents a route from a navigation system (now ALK) as preplanned route. This preplanned route
 * contains waypoints as per order of the waypoints of an PreplannedRouteActionItem. This class uses alk internal file
 * formats. This means that only alk navigation is supported for this attachment class.
 */
@Root(name = "ALKRouteAttachment", strict = false)
public class AlkRouteAttachment extends NavigationPreplannedRouteAttachment
{
  private static final long serialVersionUID = 6245491251506578146L;

  /**
   * Simple needs this no-argument constructor to create the class when reading an
   * ALKRouteAttachment element.
   */
  public AlkRouteAttachment()
  {
    // Nothing to add here. Default CTR for serialisation.
  }

  /**
   * Passes name, data and context unchanged to the parent constructor.
   */
  public AlkRouteAttachment(final String name, final byte[] data, final ContextWrapper context)
  {
    super(name, data, context);
  }
}
