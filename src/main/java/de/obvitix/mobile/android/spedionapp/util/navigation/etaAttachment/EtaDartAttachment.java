/*
 * Message attachment carrying drive-and-rest-time delays, serialized to XML by the Simple
 * framework. It has no binary payload: getData returns null, setData, delete and view do nothing,
 * and the view action is unknown. The converting constructor wraps each delay entry of a result in
 * an EtaDartDelay, and hasDelays tells whether anything was copied.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.etaAttachment;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AbstractAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentViewAction;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DriveAndRestTimesDelayResult;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.DriveAndRestTimesDelayEntry;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EtaDartAttachment", strict = false)
public class EtaDartAttachment extends AbstractAttachment
{
	private static final long serialVersionUID = -510617702600597738L;

	/**
	 * With inline set, each delay is written as an EtaDartDelay element directly under the root,
	 * without a wrapping list element; the field stays null when the source had no delay list.
	 */
	@ElementList(inline = true, entry = "EtaDartDelay")
	private ArrayList<EtaDartDelay> delays;

	@Override
	public void delete(Context cw)
	{
	}

	@Override
	public AttachmentViewAction getAttachmentViewAction()
	{
		return AttachmentViewAction.unknown;
	}

	@Override
	public byte[] getData(Context cw)
	{
		return null;
	}

	public boolean hasDelays()
	{
		// False both for a null list and an empty one.
		return delays != null && delays.size() > 0;
	}

	@Override
	public void setData(byte[] data, ContextWrapper cw)
	{
	}

	@Override
	public void view(AbstractDataServiceClient client)
	{
	}

	public EtaDartAttachment()
	{
		super();
	}

	public EtaDartAttachment(DriveAndRestTimesDelayResult dr)
	{
		// A null result or a null delay list leaves delays null, so hasDelays reports false.
		if (dr != null && dr.getDelays() != null)
		{
			delays = new ArrayList<EtaDartDelay>();
			for (DriveAndRestTimesDelayEntry entry : dr.getDelays())
			{
				delays.add(new EtaDartDelay(entry));
			}
		}
	}
}
