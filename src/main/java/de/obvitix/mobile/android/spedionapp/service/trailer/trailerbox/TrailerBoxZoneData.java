/*
 * Keeps a fixed-size array of TrailerBoxZone objects, indexed by zone id, and exposes it through
 * lookup, iteration and a combined timestamp. The array length is fixed when the object is built
 * (six by default), and empty slots stay null. setZone both fills a slot and sets the inherited
 * timestamp, which getTimestamp prefers over the zones' own timestamps.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import java.util.HashMap;
import java.util.Iterator;

public class TrailerBoxZoneData extends AbstractTrailerBoxData implements Iterable<TrailerBoxZone>
{
	private static final long serialVersionUID = 4332533433721693678L;
	
	private final TrailerBoxZone[] zones;
	
	public TrailerBoxZoneData()
	{
		// Six slots, so valid zone ids are 0 to 5.
		this(6);
	}

	public TrailerBoxZoneData(int amountSupportedZones)
	{
		this.zones = new TrailerBoxZone[amountSupportedZones];
	}
	
	@Override
	protected void addImportantValuesForEventEngine(HashMap<String, String> importantValues)
	{
		for (TrailerBoxZone zone : zones)
		{
			if (zone != null)
			{
				zone.addImportantValues(importantValues);
			}
		}
	}
	
	public Double getSetpointOrNull(int zoneId)
	{
		TrailerBoxZone zone = getZone(zoneId);
		return (zone != null) ? zone.getSetPointTemperature() : null;
	}

	@Override
	public Long getTimestamp() 
	{
		// A timestamp set by setZone wins. Otherwise the newest zone timestamp is used; for zones
		// at 100 and 250 the result is 250.
		if (this.timestamp != null)
		{
			return this.timestamp;
		}
		
		Long maxTs = 0L;
		for (TrailerBoxZone zone : zones)
		{
			if (zone != null && zone.getTimestamp() != null)
			{
				maxTs = Math.max(maxTs, zone.getTimestamp());
			}
		}
		
		// Zero serves as "no timestamp found", so a single zone stamped 0 also gives null.
		if (maxTs == 0)
		{
			return null;
		}
		
		return maxTs;
	}

	public TrailerBoxZone getZone(int zoneId)
	{
		// Ids outside 0 to length-1 return null instead of throwing, so getSetpointOrNull gives
		// null for them too.
		if (zoneId < zones.length && zoneId >= 0)
		{
			return zones[zoneId];
		}
		return null;
	}
	
	
	@Override
	public boolean hasData() 
	{
		for (TrailerBoxZone zone : zones)
		{
			if (zone != null)
			{
				return true;
			}
		}

		return false;
	}
	
	

	/**
	 * Yields every slot in index order, empty ones included as null, size() elements in all.
	 */
	@Override
	public Iterator<TrailerBoxZone> iterator() 
	{
		return new Iterator<TrailerBoxZone>()
		{
			private int pos = 0;
			
			@Override
			public boolean hasNext() 
			{
				return zones.length > pos;
			}

			@Override
			public void remove() 
			{
				throw new UnsupportedOperationException( "Cannot remove an element of an array." );
			}

			@Override
			public TrailerBoxZone next() 
			{
				return zones[pos++];
			}
		};
	}

	public void setZone(int zoneId, TrailerBoxZone value)
	{
		// Only the upper bound is checked here. A negative id makes the array store throw
		// ArrayIndexOutOfBoundsException.
		if (zoneId >= zones.length)
		{
			throw new IndexOutOfBoundsException("Only "+zones.length+" zones supported");
		}
		zones[zoneId] = value;
		// The last zone stored sets the object's timestamp, which getTimestamp then returns
		// instead of the newest zone timestamp.
		this.timestamp= value.getTimestamp();
	}

	public int size() 
	{
		return zones.length;
	}
}
