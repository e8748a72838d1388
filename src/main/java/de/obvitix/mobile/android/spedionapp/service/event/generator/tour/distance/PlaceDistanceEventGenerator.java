/*
 * Decides for each tour place whether the vehicle is within a configured kilometre radius, then
 * raises or ends a tour event. calcDistanceToPlace picks a distance source based on the configured
 * mode. It uses the navigation ETA when that ETA matches the place; otherwise it geocodes the
 * place on demand and uses an air distance. checkPlace compares the result with the configured
 * limit. It calls onEvent when the place is near and the source is valid, and onEventFinished when
 * the place is far with a valid source or when no distance exists. getTourEvenInfo builds the
 * event payload with the formatted distance and the source name.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.distance;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PlaceDistanceEventGenerator extends AbstractTourBasedEventGenerator<PlaceDistanceEventGeneratorConfig>
{
    private final IDataProcessingServiceInterface dataProcessingServiceInterface;

    public PlaceDistanceEventGenerator(PlaceDistanceEventGeneratorConfig config,
                                       IDataProcessingServiceInterface dataProcessingServiceInterface,
                                       ContextWrapper contextWrapper)
    {
        super(config, contextWrapper);
        this.dataProcessingServiceInterface = dataProcessingServiceInterface;
        LogEx.v("DistToPlace init");
    }

    /**
     * In All mode the ETA takes priority, and air distance is used only when the ETA does not
     * match the place. The result is null when the mode excludes every usable source or the
     * air-distance calculation returns null. An air distance without a GPS fix is still returned
     * but marked invalid, so callers can tell it apart from a missing distance.
     */
    protected PlaceDistance calcDistanceToPlace(Place place, TourMessage tourMessage)
    {
        ETAInfo navEta = dataProcessingServiceInterface.getETAInfo();
        if((getConfig().getDistanceCalcMode() == PlaceDistanceCalcMode.All || getConfig().getDistanceCalcMode() == PlaceDistanceCalcMode.ETAOnly)
                && IsETAMatchingToPlace(place, navEta))
        {
            // A matching ETA is treated as a valid source regardless of GPS state.
            return new PlaceDistance(navEta.getDistance(), "NavigationETABased",true);
        }
        if(getConfig().getDistanceCalcMode() == PlaceDistanceCalcMode.All || getConfig().getDistanceCalcMode() == PlaceDistanceCalcMode.AirDistOnly)
        {
            // Geocode the place on demand
            geocodePlaceOnDemand(place, tourMessage);
            AirDistCalcResult airDistResult = calcAirDistToPlace(place);
            if(airDistResult != null)
            {
                if(airDistResult.hasGPSFix)
                    return new PlaceDistance(airDistResult.airDistance, "AirDistanceBased", true);
                else
                    return new PlaceDistance(airDistResult.airDistance, "AirDistanceBased", false);
            }
        }
        return null;
    }

    @Override
    protected void checkPlace(Place place, TourMessage tourMessage)
    {
        PlaceDistance distToPlace = calcDistanceToPlace(place, tourMessage);
        // Logging happens only on checks that fall on minute 0 or 30, e.g. a check at 10:30 is
        // logged and one at 10:31 is not.
        int min = DateUtilities.getActDateTime().getMinutes();
        if(min==0 || min == 30)
        {
            writeLog("PlaceDistanceEventGenerator: Tour:" + tourMessage.getID() + "|Place: " + place.getID() + " - " + place.NAME + " - " + place.CITY + "|LatLong:" + place.getLatitudeGeocoded() + "/" + place.getLongitudeGeocoded() + "|" + distToPlace);
        }


        // The limit is inclusive, so a distance equal to the configured kilometres counts as near.
        // A distance from an invalid source, near or far, changes nothing.
        if(distToPlace != null && distToPlace.distInKm <= getConfig().getDistance())
        {
            if(distToPlace.validDataSourceAvailable)
            {
                TourEventInfo eventInfo = getTourEvenInfo(place, tourMessage, distToPlace);
                onEvent(eventInfo);
            }
        }
        else if(distToPlace == null || distToPlace.validDataSourceAvailable)
        {
            // Reached when the place is beyond the limit with a valid source, or when no distance
            // could be computed; either case ends any running event for this place.
            onEventFinished(getSimpleTourEventInfo(place, tourMessage));
        }
    }

    protected TourEventInfo getTourEvenInfo(Place place, TourMessage tourMessage, PlaceDistance distToPlace)
    {
        TourEventInfo retInf = getSimpleTourEventInfo(place, tourMessage);
        // Locale.US forces a dot separator, and the pattern keeps at most three fraction digits:
        // 2.34567 km becomes "2.346" and 5.0 becomes "5".
        NumberFormat format = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));

        // With a null distance the payload still gets the simple tour info plus the place and tour
        // details, just without DistInKM and DistType.
        if (distToPlace != null)
        {
            retInf.addAdditionalValue("DistInKM", format.format(distToPlace.distInKm));
            retInf.addAdditionalValue("DistType", distToPlace.calcType);
        }
        addPlaceAndTourInfoToEvent(place, tourMessage, retInf);
        return retInf;
    }

    @Override
    protected String getLogFileName()
    {
        return "PlaceDistnaceEventLog.txt";
    }

    /**
     * One distance calculation: kilometres, the name of the source used, and whether that source
     * counts as valid (a matching ETA, or an air distance with a GPS fix).
     */
    protected class PlaceDistance
    {
        public double distInKm;
        public String calcType;
        public boolean validDataSourceAvailable;

        public PlaceDistance(double distance, String type, boolean isValidDataSourceAvailable)
        {
            distInKm = distance;
            calcType = type;
            validDataSourceAvailable = isValidDataSourceAvailable;
        }

        @Override
        public String toString()
        {
            // This text appears in the half-hourly log lines written by checkPlace.
            return "PlaceDistance("+distInKm+"km; "+calcType+";Valid:"+validDataSourceAvailable +")";
        }
    }
}
