/*
 * Holds the XML-read settings for the place-distance generator and creates that generator from a
 * worker's data-processing interface and context. The kilometre radius is a required attribute.
 * The calculation mode is optional; it keeps the All value set in the constructor when the
 * attribute is absent. Unknown XML content is tolerated because the root is not strict.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PlaceDistanceEventGeneratorConfig", strict = false)
public class PlaceDistanceEventGeneratorConfig extends AbstractPlaceTimerBasedEventGeneratorConfig {
    @Attribute
    private double distanceInKM;

    @Attribute(required = false)
    private PlaceDistanceCalcMode distanceCalcMode;

    public PlaceDistanceEventGeneratorConfig() {
        super();
        this.distanceCalcMode = PlaceDistanceCalcMode.All;
    }

    @Override
    public IEventGenerator create(EventEngineServiceWorker worker) {
        return new PlaceDistanceEventGenerator(this, worker.getDataProcessingServiceInterface(), worker.getContext());
    }

    /**
     * Both generators use this value as an inclusive upper bound in kilometres for their near
     * checks.
     */
    public double getDistance() {
        return distanceInKM;
    }

    public PlaceDistanceCalcMode getDistanceCalcMode() {
        return distanceCalcMode;
    }

    public void setDistance(double distance) {
        this.distanceInKM = distance;
    }

    public void setDistanceCalcMode(PlaceDistanceCalcMode calcMode) {
        this.distanceCalcMode = calcMode;
    }
}
