/*
 * Holds the XML settings of the place arrival check and creates its generator from them. Absent
 * attributes keep their defaults, time mark Begin and GPS fix required. Absent window lists stay
 * null. create passes the worker's data processing interface and context to the generator.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.time;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="PlaceArrivalTimeEventGeneratorConfig", strict=false)
public class PlaceArrivalTimeEventGeneratorConfig extends AbstractPlaceTimerBasedEventGeneratorConfig
{
	@Attribute(required=false)
	private PlaceArrivalTimeMark timeMark = PlaceArrivalTimeMark.Begin;

	@Attribute(required=false)
	private boolean GPSFixRequired = true;
	
	/**
	 * Read from a wrapper element AirDistanceBased holding PlaceArrivalTimeCheckWindow entries.
	 * The ETABased list below has the same shape.
	 */
	@ElementList(entry = "PlaceArrivalTimeCheckWindow",name = "AirDistanceBased",required=false)
	private ArrayList<PlaceArrivalTimeCheckWindow> AirDistanceBased;

	@ElementList(entry = "PlaceArrivalTimeCheckWindow",name = "ETABased",required=false)
	private ArrayList<PlaceArrivalTimeCheckWindow> ETABased;
	
	/**
	 * Both checks return false for a null or empty list, so checkPlace then skips that kind of
	 * check.
	 */
	public boolean IsAirDistanceBasedCheckNeeded(){return getAirDistanceBased() != null && getAirDistanceBased().size() > 0;}
	public boolean IsETABasedCheckNeeded(){return getETABased() != null && getETABased().size() > 0;}

	@Override
	public IEventGenerator create(EventEngineServiceWorker worker) 
	{
		LogEx.i("PlaceArrivalTimeEventGenerator create");
		return new PlaceArrivalTimeEventGenerator(this, worker.getDataProcessingServiceInterface(), worker.getContext());
	}	
	
	public ArrayList<PlaceArrivalTimeCheckWindow> getAirDistanceBased() {return AirDistanceBased;}
	public ArrayList<PlaceArrivalTimeCheckWindow> getETABased() {return ETABased;}
	public PlaceArrivalTimeMark getTimeMark(){return timeMark;}
	
	public boolean isGPSFixRequired(){return GPSFixRequired;}
	
	public void setAirDistanceBased(ArrayList<PlaceArrivalTimeCheckWindow> airDistanceBased) {AirDistanceBased = airDistanceBased;}
	public void setETABased(ArrayList<PlaceArrivalTimeCheckWindow> eTABased) {ETABased = eTABased;}
	public void setTimeMark(PlaceArrivalTimeMark timeMark){this.timeMark = timeMark;}
}
