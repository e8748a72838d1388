package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import org.simpleframework.xml.Root;

/**
 * This class represents a route from a navigation system (now ALK) as preplanned route. This preplanned route
 * contains waypoints as per order of the waypoints of an PreplannedRouteActionItem. This class uses alk internal file
 * formats. This means that only alk navigation is supported for this attachment class.
 */
@Root(name = "BCRAttachment", strict = false)
public class BCRAttachment extends NavigationPreplannedRouteAttachment
{
    private static final long serialVersionUID = -7152055637399137903L;

    /**
     * Simple needs this no-argument constructor to create the class when reading a BCRAttachment
     * element.
     */
    public BCRAttachment()
    {
        // Nothing to add here. Default CTR for serialisation.
    }

    /**
     * Same construction path as AlkRouteAttachment. Only the XML element name and serialVersionUID
     * differ.
     */
    public BCRAttachment(final String name, final byte[] data, final ContextWrapper context)
    {
        super(name, data, context);
    }
}
