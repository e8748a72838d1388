/*
 * Decides for a tour place whether arrival is running late against its planned time, and emits or
 * finishes an event for that place. checkPlace takes the planned time from the configured time
 * mark and, if configured, requires a GPS fix. It prefers a navigation ETA check when ETA windows
 * exist and the ETA matches the place, and otherwise falls back to an air distance check. Both
 * checks keep the active window with the largest radius and emit an event with distance and timing
 * values, or call onEventFinished when no window is active.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.time;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PlaceArrivalTimeEventGenerator extends AbstractTourBasedEventGenerator<PlaceArrivalTimeEventGeneratorConfig> 
{	
	private final IDataProcessingServiceInterface dataProcessingServiceInterface;
	private final ContextWrapper context;
	
	/**
	 * Formats with at most one decimal and a dot separator whatever the device locale, so 12.34
	 * becomes "12.3" and 5.0 becomes "5".
	 */
	private final DecimalFormat df = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
	
	public PlaceArrivalTimeEventGenerator(PlaceArrivalTimeEventGeneratorConfig configuration, IDataProcessingServiceInterface dataProcessingServiceInterface, ContextWrapper contextWrapper) 
	{
		super(configuration, contextWrapper);
		this.dataProcessingServiceInterface = dataProcessingServiceInterface;
		this.context = contextWrapper;
	}
	
	private void checkViaAirDist(Place actPlace, TourMessage tour, Date planedArrivalTime)
	{
		AirDistCalcResult airDistCalcResult = calcAirDistToPlace(actPlace);				
		Double airDist = null;
		
		// Without a result or without a GPS fix the distance stays null. In that case, as with a
		// missing planned time, neither onEvent nor onEventFinished is called for this place.
		if(airDistCalcResult != null && airDistCalcResult.hasGPSFix)
			airDist = airDistCalcResult.airDistance;
		
		writeLog(" -AirDistCheck: " + airDist + " km:");
		
		if(airDist != null && planedArrivalTime != null)
		{
			PlaceArrivalTimeCheckWindow tightestWindow = null;
			
			for(PlaceArrivalTimeCheckWindow w  : getConfig().getAirDistanceBased())
			{
				Date planedArrivalTimeWithBuffer = w.getArrivalTimeWithBuffer(planedArrivalTime);
				Date LastedWindowArrivalTime = w.getLastedWindowArrivalTime(planedArrivalTime);
				// Example with planned 12:00, buffer 30 min, minimum remaining 15 min and radius
				// 20: at 11:20 with 25 km left the window is active, while at 11:10 it is not.
				boolean isTimeWindowActive = (airDist >= w.getRadius() && DateUtilities.getActDateTime().getTime() > LastedWindowArrivalTime.getTime());
				
				// Among active windows the largest radius wins; for example, with active radii 10
				// and 50 the 50 window is reported.
				if(isTimeWindowActive && (tightestWindow == null || w.getRadius() > tightestWindow.getRadius()))
					tightestWindow = w;
				
				writeLog("  ~TimeCheckWindow Radius=" + w.getRadius() + 
						 "; ArrivalTimeWithBuffer=" + DateUtilities.toString(planedArrivalTimeWithBuffer) + 
						 "; LastedWindowArrivalTime=" + DateUtilities.toString(LastedWindowArrivalTime)  +
						 "; CurrentTime=" + DateUtilities.toString(DateUtilities.getActDateTime()) +
						 " --> " + isTimeWindowActive);
			}
			
			if(tightestWindow != null)
			{
				Date planedArrivalTimeWithBuffer = tightestWindow.getArrivalTimeWithBuffer(planedArrivalTime);
				Date LastedWindowArrivalTime = tightestWindow.getLastedWindowArrivalTime(planedArrivalTime);

				HashMap<String,String> additionalValues = new HashMap<String, String>();
				additionalValues.put("LastedWindowArrivalTime", DateUtilities.toString(LastedWindowArrivalTime));
				additionalValues.put("PlaceArrivalTimeCheckWindowRadius", tightestWindow.getRadius() + "");
				
				onEvent(getEventInfo(actPlace, tour, airDist, "AirDistanceBased", planedArrivalTime, planedArrivalTimeWithBuffer, additionalValues));
				writeLog("  +TimeCheckWindow with " + tightestWindow.getRadius() + " is active");
			}
			else
			{
				// The finished event carries no buffer or window values.
				onEventFinished(getEventInfo(actPlace, tour, airDist, "AirDistanceBased", planedArrivalTime, null, null));
			}
		}
	}
	
	private void checkViaETA(Place actPlace, TourMessage tour, Date planedArrivalTime, ETAInfo etaInfo)
	{
		double distToPlace = etaInfo.getDistance();
		Date etaTime = etaInfo.getArrivalTime();
		writeLog(" -ETADistCheck: " + distToPlace + " km:");
		
		PlaceArrivalTimeCheckWindow tightestWindow = null;
		
		for(PlaceArrivalTimeCheckWindow w  : getConfig().getETABased())
		{
			Date planedArrivalTimeWithBuffer = DateUtilities.sub(planedArrivalTime, w.getPlaceArrivalTimeBuffer());
			LogEx.v("DistToPlace arrivalTimeWithBuffer = " + DateUtilities.toString(planedArrivalTimeWithBuffer)+";ETA = "+DateUtilities.toString(etaTime)+";Radius = " + w.getRadius());
			// Here the minimum remaining duration is not used. For example, planned 12:00 with a
			// 20-minute buffer gives 11:40, so an ETA of 11:50 activates the window if the
			// navigation distance reaches its radius.
			boolean isTimeWindowActive = (distToPlace >= w.getRadius() && etaTime.getTime() > planedArrivalTimeWithBuffer.getTime());
			
			if(isTimeWindowActive && (tightestWindow == null || w.getRadius() > tightestWindow.getRadius()))
				tightestWindow = w;
			
			writeLog("  ~TimeCheckWindow Radius=" + w.getRadius() + 
					"; ArrivalTimeWithBuffer=" + DateUtilities.toString(planedArrivalTimeWithBuffer) +
					"; ETA=" + DateUtilities.toString(etaTime) +
					" --> " + isTimeWindowActive);
		}
		
		if(tightestWindow != null)
		{
			Date planedArrivalTimeWithBuffer = tightestWindow.getArrivalTimeWithBuffer(planedArrivalTime);

			HashMap<String, String> additionalValues = new HashMap<String, String>();
			additionalValues.put("PlaceETATime", DateUtilities.toString(etaTime));
			additionalValues.put("PlaceArrivalTimeCheckWindowRadius", tightestWindow.getRadius() + "");

			onEvent(getEventInfo(actPlace, tour, distToPlace, "NavigationETABased", planedArrivalTime, planedArrivalTimeWithBuffer, additionalValues));
			writeLog("  +TimeCheckWindow with " + tightestWindow.getRadius() + " is active");
		}
		else
		{
			onEventFinished(getEventInfo(actPlace, tour, distToPlace, "NavigationETABased", planedArrivalTime, null, null));
		}
	}
	
	/**
	 * Builds the payload from the shared place and tour info. Distance, algorithm name and planned
	 * times are added only when non-null, then any extra values from the caller.
	 */
	private IEventInfo getEventInfo(Place actPlace, TourMessage tour, Double distance, String algoType, Date planedArrivalTime, Date planedArrivalTimeWithBuffer, HashMap<String, String> additionalValues)
	{
		TourEventInfo info = getSimpleTourEventInfo(actPlace, tour);
		addPlaceAndTourInfoToEvent(actPlace, tour, info);
		
		if(distance != null)
			info.addAdditionalValue("PlaceDistanceInKm", df.format(distance));
		
		info.addAdditionalValue("AlgoType", algoType);	
		
		if(planedArrivalTime != null)
			info.addAdditionalValue("PlanedArrivalTime", DateUtilities.toString(planedArrivalTime));
		
		if(planedArrivalTimeWithBuffer != null)
			info.addAdditionalValue("PlanedArrivalTimeWithBuffer", DateUtilities.toString(planedArrivalTimeWithBuffer));
		
		if(additionalValues != null)
			info.addAdditionalValues(additionalValues);
		
		return info;
	}
	
	private Date getPlanedArrivalTime(Place place)
	{
		// For Mid, begin 10:00 and end 12:00 give a two-hour duration, halved and added to begin,
		// which yields 11:00. Mid falls back to begin when either time is missing. End may return
		// null, which makes the check inactive later.
		switch(getConfig().getTimeMark())
		{
		  case Begin:
			return place.getBegin();
			
		  case Mid:
			Date begin = place.getBegin();
			Date end = place.getEnd();
			if(begin != null && end != null)
			{
				Duration duration = new Duration(begin, end);
				duration.divide(2);
				return DateUtilities.add(begin, duration);
			}
			else
				return place.getBegin();
			
		  case End:
			return place.getEnd();
			
		  default:
			return place.getBegin();
		}
	}
	
	@Override
	protected void checkPlace(Place place, TourMessage tour) 
	{
		Date planedArrivalTime = getPlanedArrivalTime(place);
		
		writeLog("Check Place " + place.ID + " - " + place.NAME + " - " + place.CITY + 
				 " - Tour=" + tour.number + 
				 " - PlanedArrivalTime=" + DateUtilities.toString(planedArrivalTime));
		
		// When a required GPS fix is missing, the place is skipped before geocoding and without
		// any event call.
		if(getConfig().isGPSFixRequired() && !hasGPSFix())
		{
			writeLog(" -PlaceArrivalTimeCheck not active (NO_GPS_FIX)");			
			return;			
		}
		
		// Runs before the activity test, which accepts a geocoded location as well as a normal
		// one.
		geocodePlaceOnDemand(place, tour);
		
		if(isPlaceArrivalTimeCheckActive(place, planedArrivalTime))
		{
			if(getConfig().IsETABasedCheckNeeded())
			{
				ETAInfo etaInfo = dataProcessingServiceInterface.getETAInfo();
				
				// When the ETA matches, only the ETA check runs. Otherwise, or with no ETA
				// windows, the air distance check runs if its windows exist; with neither list
				// configured, nothing is emitted.
				if(IsETAMatchingToPlace(place, etaInfo))
				{
					checkViaETA(place, tour, planedArrivalTime, etaInfo);
					return;  // prevent further checks
				}
			}
			
			if(getConfig().IsAirDistanceBasedCheckNeeded())
				checkViaAirDist(place, tour, planedArrivalTime);
		}
		else
		{
			writeLog(" -PlaceArrivalTimeCheck not active " + 
					"(State=" + place.getState() + 
					"; WorkflowName=" + place.workflowName + 	
					"; NormalLocation=" + place.LAT + "/" + place.LON + 
					";Geocoded=" + place.getLatitudeGeocoded() +"/"+ place.getLongitudeGeocoded() + ")");
		}
	}
	
	/**
	 * Active only with a planned time and some location, normal or geocoded.
	 */
	protected boolean isPlaceArrivalTimeCheckActive(Place place, Date planArrivalTime)
	{
		return planArrivalTime != null && ((place.hasNormalOrGeocodedLocation()));
	}
	
	
	@Override
	public void start()
	{
		LogEx.v("DistToPlace start");
		super.start(); 
	}
	
	@Override
	protected String getLogFileName() {	return "PlaceArrivalTimeLog.txt";}
}
