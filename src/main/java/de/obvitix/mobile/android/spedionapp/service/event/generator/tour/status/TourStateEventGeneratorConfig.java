package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="TourStateEventGeneratorConfig", strict=false)
public class TourStateEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig
{
	/* If a tour's state value is >= startState and < endState 
 	then a TourStateEvent will be fired (--> default 30 points)*/
	
	@Attribute(required=false)
	private int startState = 30;
	
	/* A place whose state value is >= endState has reached the end state
	 * (--> default is 100 points) */
	
	@Attribute(required=false)
	private int endState = 100;
	
	/**
	 * When false, place states are ignored and only the tour status decides.
	 */
	@Attribute(required=false)
	private boolean checkIfSinglePlaceHasReachedEndState = false;
	
	@Override
	public IEventGenerator create(EventEngineServiceWorker worker) {return new TourStateEventGenerator(this);}

	/**
	 * The Integer is unboxed, so a null state throws NullPointerException.
	 */
	public boolean hasPlaceReachedEndState(Integer placeState){return placeState >= this.endState;}
	/**
	 * Half-open range: with defaults 30 to 99 qualify and 100 does not.
	 */
	public boolean isTourInCorrectState(Integer tourState)
	{
		return (tourState < this.endState && tourState >= this.startState);
	}
	
	public boolean isCheckIfSinglePlaceHasReachedEndState() {return checkIfSinglePlaceHasReachedEndState;}
}
