/*
 * Extends the place-distance settings with stay limits and a finished-tour option for the leaving
 * generator, and creates that generator. All three new attributes are optional. When an attribute
 * is absent, the constructor defaults apply: a 30-second minimum stay, a seven-day maximum stay
 * and no rechecking of finished tours.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PlaceLeavingEventGeneratorConfig", strict = false)
public class PlaceLeavingEventGeneratorConfig extends PlaceDistanceEventGeneratorConfig
{
    @Attribute(required = false)
    private int minTimeAtPlaceInMs;

    @Attribute(required = false)
    private boolean checkAlreadyFinishedTours;

    /**
     * This is a boxed Long so it can hold null, which the generator treats as no maximum-stay
     * limit.
     */
    @Attribute(required = false)
    private Long maxTimeAtPlaceInMs;

    public PlaceLeavingEventGeneratorConfig()
    {
        minTimeAtPlaceInMs = 30000;
        checkAlreadyFinishedTours = false;
        // 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days.
        maxTimeAtPlaceInMs = 604800000L;
    }

    @Override
    public IEventGenerator create(EventEngineServiceWorker worker)
    {
        return new PlaceLeavingEventGenerator(this, worker.getDataProcessingServiceInterface(), worker.getContext());
    }

    public Long getMaxTimeAtPlaceInMs() {
        return maxTimeAtPlaceInMs;
    }

    public int getMinTimeAtPlaceInMs()
    {
        return minTimeAtPlaceInMs;
    }

    public void setMinTimeAtPlaceInMs(int timeAtPlace)
    {
        minTimeAtPlaceInMs = timeAtPlace;
    }

    /**
     * When this is true, the generator rechecks reached places whose tours have left the tracked
     * tour list after each trigger.
     */
    public boolean shouldCheckAlreadyFinishedTours()
    {
        return checkAlreadyFinishedTours;
    }

}
