/*
 * Wrapper for a MODIFY message that carries one required TOUR element. getID reports the inner
 * tour's msgId rather than an ID of its own.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MODIFY", strict = false)
public class TourModifyMessage extends AbstractMessage {
    private static final long serialVersionUID = 1666120654401021200L;

    @Element(name = "TOUR")
    public TourMessage tour;

    @Override
    public Long getID() {
        return tour.msgId;
    }
}
