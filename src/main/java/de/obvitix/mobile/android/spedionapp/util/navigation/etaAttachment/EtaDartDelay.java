/*
 * Serializable XML record of one delay, holding its duration, the name of the algorithm that
 * computed it, and the planned time, each as an optional attribute.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.etaAttachment;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.DriveAndRestTimesDelayEntry;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "EtaDartDelay", strict = false)
public class EtaDartDelay implements Serializable
{
	private static final long serialVersionUID = -3722956719814556997L;

	@Attribute(required = false)
	public long delay;
	
	@Attribute(required = false)
	public String algo;
	
	@Attribute(required = false)
	public Date planned;

	public EtaDartDelay()
	{
	}

	public EtaDartDelay(long delay, String algo, Date planned)
	{
		this.delay = delay;
		this.algo = algo;
		this.planned = planned;
	}
	
	/**
	 * The delay and algorithm name are read straight off the entry, so a null entry, delay or
	 * algorithm throws NullPointerException.
	 */
	public EtaDartDelay(DriveAndRestTimesDelayEntry entry)
	{
		delay = entry.delay.getDuration();
		algo = entry.algoName.name();
		planned = entry.getPlannedTime();;
	}
}
