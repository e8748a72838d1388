/*
 * Tracks when the vehicle reaches and later leaves a tour place, and raises a leaving event rather
 * than a proximity event. Each check turns the place distance into near or far. A first near check
 * records the reach time in reachedPlaces, and later near checks clear any leave time. A far check
 * runs checkIfPlaceLeft, which waits for a minimum stay and then keeps emitting a leaving event
 * until a timeout after the first far check. It ends the entry once that timeout or the maximum
 * stay is passed. After each trigger, entries whose tours are no longer tracked can be rechecked
 * the same way.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PlaceLeavingEventGenerator extends PlaceDistanceEventGenerator
{
    /**
     * Every check builds a fresh key, so finding an existing entry relies on TourEventInfo's
     * equality for the same place and tour.
     */
    private HashMap<TourEventInfo, LeavingInfo> reachedPlaces = new HashMap<>();

    public PlaceLeavingEventGenerator(PlaceLeavingEventGeneratorConfig config, IDataProcessingServiceInterface dataProcessingServiceInterface, ContextWrapper contextWrapper)
    {
        super(config, dataProcessingServiceInterface, contextWrapper);
        LogEx.v("init");
    }

    /**
     * Reached places whose tour ID is missing from getTours() are rechecked here. Only a far
     * result with a valid source runs the leaving logic; a near or invalid result leaves the entry
     * untouched.
     */
    private void checkFinishedTours()
    {
        if(!getLeavingConfig().shouldCheckAlreadyFinishedTours())
            return;

        LogEx.v("checkFinishedTours");

        if(reachedPlaces != null && reachedPlaces.size()>0)
        {
            ArrayList<TourMessage> activeTrackedTours = getTours();
            // Iterates over a copy of the keys because checkIfPlaceLeft may remove entries, which
            // would otherwise break iteration over the live key set.
            for (TourEventInfo eventInfo : new ArrayList<>(reachedPlaces.keySet()))
            {
                if(!CollectionHelper.IsTrueForAny(activeTrackedTours, t -> t.getID().equals(eventInfo.getTour().getID())))
                {
                    LogEx.v(" - Tour " + eventInfo.getTour().getID() + " is already finished -> check it");
                    NearToPlaceResult nearToPlace = isNearToPlace(eventInfo.getPlace(), eventInfo.getTour());
                    if(nearToPlace!= null && !nearToPlace.isNearToPlace)
                        checkIfPlaceLeft(eventInfo);
                }
                else
                {
                    LogEx.v(" - Tour " + eventInfo.getTour().getID() + " is still active");
                }
            }
        }
    }

    /**
     * Does nothing for places that were never reached. Example: the place was first found far at
     * 12:00:00 with a 60000 ms timeout. A check at 12:00:50 raises the leaving event again. A
     * check at 12:01:10 drops the entry and finishes the event. The minimum and maximum stay
     * checks run before this logic.
     */
    private void checkIfPlaceLeft(TourEventInfo eventInfo) {
        if (reachedPlaces.containsKey(eventInfo)) {
            LeavingInfo info = reachedPlaces.get(eventInfo);
            long timeSpentAtPlace = DateUtilities.getDurationFromNowAsLong(LeavingInfo.getReachTime(info));
            writeLog("LeavingInfo reach" + LeavingInfo.getReachTime(info) + "-  " + LeavingInfo.getLeaveTime(info) + " TimeAtPlace "+timeSpentAtPlace);

            if(timeSpentAtPlace < getLeavingConfig().getMinTimeAtPlaceInMs()) // Not at this place long enough yet
                return;

            // A null maximum disables this cap; the config default is seven days.
            if(getLeavingConfig().getMaxTimeAtPlaceInMs() != null && timeSpentAtPlace >= getLeavingConfig().getMaxTimeAtPlaceInMs())
            {
                writeLog("Max Time at Place reached "+eventInfo.getPlace().NAME);
                reachedPlaces.remove(eventInfo);
                onEventFinished(eventInfo);
            }
            else if (LeavingInfo.getLeaveTime(info) == null || DateUtilities.getActDateTime().getTime() <= (LeavingInfo.getLeaveTime(info).getTime() + getLeavingConfig().getTimeout())) {
                if (LeavingInfo.getLeaveTime(info) == null)
                    LeavingInfo.setLeaveTime(info, DateUtilities.getActDateTime());
                writeLog("Leaving Place " + eventInfo.getPlace().NAME);
                onEvent(eventInfo);
            } else {
                writeLog("Leaving Place timeout " + eventInfo.getPlace().NAME);
                reachedPlaces.remove(eventInfo);
                onEventFinished(eventInfo);
            }
        }
    }

    /**
     * Returns null when there is no distance or only an invalid one, and callers treat that as no
     * change. Otherwise, near means the distance is at most the configured kilometres, the same
     * inclusive limit the parent uses.
     */
    private NearToPlaceResult isNearToPlace(Place place, TourMessage tourMessage)
    {
        PlaceDistanceEventGenerator.PlaceDistance distToPlace = calcDistanceToPlace(place, tourMessage);
        LogEx.v("DistToPlace " + place.NAME + " - " + place.CITY + " is " + distToPlace);
        if (distToPlace!= null && distToPlace.validDataSourceAvailable)
        {
            return new NearToPlaceResult(distToPlace.distInKm <= getConfig().getDistance(), distToPlace);
        }
        return null;
    }

    @Override
    protected void checkPlace(Place place, TourMessage tourMessage) {
        NearToPlaceResult nearToPlaceResult = isNearToPlace(place, tourMessage);
        if (nearToPlaceResult != null) {
            // Built from the current distance, this object serves both as the lookup key and as
            // the payload sent on a far check.
            TourEventInfo new_key = getTourEvenInfo(place, tourMessage, nearToPlaceResult.distToPlace);
            if (nearToPlaceResult.isNearToPlace) {
                if (!reachedPlaces.containsKey(new_key)) {
                    writeLog("Reached Place " + place.NAME);
                    reachedPlaces.put(new_key, new LeavingInfo(DateUtilities.getActDateTime()));
                } else {
                    LeavingInfo info = reachedPlaces.get(new_key);
                    // Coming back within range clears the leave time, so a later exit starts a
                    // fresh timeout window. The reach time is kept, so the minimum stay does not
                    // restart.
                    LeavingInfo.setLeaveTime(info, null);
                    writeLog("LeavingInfo reach" + LeavingInfo.getReachTime(info) + "-  " + LeavingInfo.getLeaveTime(info));
                }
            } else {
                checkIfPlaceLeft(new_key);
            }
        }
        else
        {
            LogEx.v("NoValidDataSourceAvailable, no change "+ place.NAME);
        }
    }

    public PlaceLeavingEventGeneratorConfig getLeavingConfig()
    {
        // The cast holds because the constructor accepts only a PlaceLeavingEventGeneratorConfig.
        return (PlaceLeavingEventGeneratorConfig) getConfig();
    }

    @Override
    public void notifyByTrigger()
    {
        // The base trigger runs first, then tours that are no longer tracked are rechecked.
        super.notifyByTrigger();
        checkFinishedTours();
    }

    /**
     * The leave time is null while the vehicle counts as at the place. The first far check that
     * raises a leaving event sets it, and a near check clears it again.
     */
    private class LeavingInfo {
        private Date reachTime;
        private Date leaveTime;

        LeavingInfo(Date date) {
            reachTime = date;
        }

        static Date getLeaveTime(LeavingInfo info) {
            return info.leaveTime;
        }

        static Date getReachTime(LeavingInfo info) {
            return info.reachTime;
        }

        static void setLeaveTime(LeavingInfo info, Date date) {
            info.leaveTime = date;
        }
    }

    /**
     * Pairs the near flag with the distance that produced it, so checkPlace can build the event
     * payload without recalculating.
     */
    private class NearToPlaceResult
    {
        boolean isNearToPlace;
        PlaceDistanceEventGenerator.PlaceDistance distToPlace;

        public NearToPlaceResult(boolean isNearToPlace, PlaceDistanceEventGenerator.PlaceDistance distToPlace)
        {
            this.isNearToPlace = isNearToPlace;
            this.distToPlace = distToPlace;
        }
    }
}
