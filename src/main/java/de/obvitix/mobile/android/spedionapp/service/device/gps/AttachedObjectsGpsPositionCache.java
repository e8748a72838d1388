/*
 * Keeps the last GPS position and FMS data per trailer id, and persists that map through
 * GenericJavaObjectSerializer. start loads the stored map. savePositionForTrailer records the
 * current GpsPositionCache position and saves the whole map at most once a minute per trailer id.
 * invalidateDetachedTrailersInCache stamps entries absent from the attached collection with an
 * invalidAfter date and saves at once, and stop saves too. Every save first drops entries
 * invalidated more than a day ago. getCurrentLocationForTrailer hides entries invalidated before
 * the caller's minimum timestamp.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectPosition;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This GPS position cache saves GPS data related to AttachedObjects
 */
public class AttachedObjectsGpsPositionCache implements IServiceWorker
{

	/**
	 * Minimum gap in milliseconds between saves triggered by savePositionForTrailer for the same
	 * trailer id; the other save paths ignore it.
	 */
	private final static long SERIALIZATION_INTERVAL = 60000; // 1 minute
	private final static String SERIALIZATION_STORE = "AttachedObjectPositionCache";

	private GpsPositionCache gpsPositionCache = GpsPositionCache.getInstance();
	/**
	 * Keyed by trailer id. loadFromSerialization replaces the whole map, so entries saved before
	 * start are discarded when start runs.
	 */
	private ConcurrentHashMap<Integer, AttachedObjectPosition> attachedObjectsPositionCache = new ConcurrentHashMap<>();
	/**
	 * Not persisted, so after a restart the first position saved for each trailer id is written to
	 * storage immediately.
	 */
	private HashMap<Integer, Long> lastSerializationTime = new HashMap<>();
	
	private final IFmsManager fmsManager;
	
	public AttachedObjectsGpsPositionCache(IFmsManager fmsManager) {
		this.fmsManager = fmsManager;
	}
	

	private void doSerialization()
	{
		try
		{
			// Pruning before writing keeps entries detached for more than 24 hours out of storage
			// as well as memory.
			removeOldDetachedPositions();
			GenericJavaObjectSerializer.save(SERIALIZATION_STORE, attachedObjectsPositionCache,
				DataProcessingService.getDataprocessingContextWrapper());
		}
		catch (Exception err)
		{
			// The failure is only logged, so callers go on with the in-memory map.
			LogEx.e("Failed to save AttachedObjects position in storage.", err);
		}
	}

	private void doSerializationIfNeeded(Trailer trailer)
	{
		
		Long _lastSerializationTime = lastSerializationTime.get(trailer.getId());
		long currentTime = new Date().getTime();
		// Example: last save at t=0 ms skips a save at t=60000 ms but performs one at t=60001 ms;
		// each save writes every trailer's entry, not just this one.
		if (_lastSerializationTime == null || (currentTime - _lastSerializationTime) > SERIALIZATION_INTERVAL) {
			doSerialization();
			lastSerializationTime.put(trailer.getId(), currentTime);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadFromSerialization()
	{
		attachedObjectsPositionCache = (ConcurrentHashMap<Integer, AttachedObjectPosition>) GenericJavaObjectSerializer.load(SERIALIZATION_STORE, DataProcessingService.getDataprocessingContextWrapper());
		// The loader can yield null when nothing is stored; an empty map takes its place so later
		// calls need no null checks.
		if (attachedObjectsPositionCache == null)
		{
			attachedObjectsPositionCache = new ConcurrentHashMap<>();
		}
	}
	
	
	private void removeOldDetachedPositions() {
		List<Integer> toRemove = new ArrayList<>();
		for (Map.Entry<Integer, AttachedObjectPosition> pos : attachedObjectsPositionCache.entrySet())
        {
			if (pos.getValue().getInvalidAfter() != null) {
			
				// 86400000 ms is 24 hours after the entry was marked as detached; entries without
				// invalidAfter are never pruned.
				if (DateUtilities.isOlderThan(pos.getValue().getInvalidAfter(), 86400000L)) {
					toRemove.add(pos.getKey());
				}
			}
        }
		for (Integer attachedObjectId : toRemove) {
			attachedObjectsPositionCache.remove(attachedObjectId);
		}
	}
	
	/**
	 * Returns null when no entry exists for the id, or when the entry was invalidated before
	 * minTimestamp (invalidAfter 10:00, minTimestamp 10:05 gives null). Entries with no
	 * invalidAfter are returned whatever minTimestamp is.
	 */
	public AttachedObjectPosition getCurrentLocationForTrailer(Integer attachedObjectId, Date minTimestamp) {

		AttachedObjectPosition lastAttachedObjectPosition = attachedObjectsPositionCache.get(attachedObjectId);
		// check for timestamp
		if (lastAttachedObjectPosition != null && lastAttachedObjectPosition.getInvalidAfter() != null && minTimestamp != null) {
			if (lastAttachedObjectPosition.getInvalidAfter().getTime() < minTimestamp.getTime()) {
				return null;
			}
		}
			
		return lastAttachedObjectPosition;
	}
	
	/**
	 * Any cached id matching no trailer id in the collection counts as detached, so an empty
	 * collection marks every entry.
	 */
	public void invalidateDetachedTrailersInCache(Collection<Trailer> attachedObjects) {
		for (Integer attachedObjectId : attachedObjectsPositionCache.keySet()) {
			boolean trailerDetached = true;
			for(Trailer attachedObject : attachedObjects){
				if (attachedObject.getId().equals(attachedObjectId)) {
					trailerDetached = false;
					break;
				}
			}
			if (trailerDetached) {
				AttachedObjectPosition toInvalidate = attachedObjectsPositionCache.get(attachedObjectId);
				if (toInvalidate != null) {
					// An existing invalidAfter is kept, so repeated calls do not move the detach
					// time forward.
					if (toInvalidate.getInvalidAfter() == null) {
						toInvalidate.setInvalidAfter(new Date());
					}
					attachedObjectsPositionCache.put(attachedObjectId, toInvalidate);
				}
			}
		}
		
		// Saves unconditionally, bypassing the per-trailer interval.
		doSerialization();
	}
	
	/**
	 * A null trailer or trailer id stores nothing and saves nothing; otherwise a fresh
	 * AttachedObjectPosition replaces any previous entry for that id.
	 */
	public void savePositionForTrailer(Trailer trailer) {
		// do nothing if trailer is null - must be detached
		FmsData actFmsData = (fmsManager != null ? fmsManager.getFmsData() : null);
		if (trailer != null && trailer.getId() != null) {
			attachedObjectsPositionCache.put(trailer.getId(), new AttachedObjectPosition(gpsPositionCache.getLastPosition(), actFmsData));
			doSerializationIfNeeded(trailer);
		}
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}


	@Override
	public void start()
	{
		loadFromSerialization();		
	}
	@Override
	public void stop()
	{
		doSerialization();		
	}
	@Override
	public void dispose()
	{
		
	}
}
