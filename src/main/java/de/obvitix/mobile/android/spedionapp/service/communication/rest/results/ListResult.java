/*
 * Holds the messages Create deserializes one by one from a list root, plus a moreMsgsAvailable
 * flag taken from that attribute.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.rest.results;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(name="list", strict=false)
public class ListResult extends AbstractResult {
        public final List<IMessage> Messages;

	public boolean moreMsgsAvailable = false;
	
	public ListResult(List<IMessage> list) {
		this.Messages = list;
	}
}
