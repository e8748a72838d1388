/*
 * Runs each configured requested-value checker against a tour and place and merges every result
 * into one. Driver, vehicle and vehicle management data are loaded from preferences, and FMS and
 * trailer temperature data are fetched from the service, once per call and shared by all checks.
 * Trailer temperature checkers get a context carrying one trailer's temperature info: either the
 * trailer at the configured index of the tour's requested trailer string, or each trailer in the
 * response in turn. All other checkers run once with no trailer info. With no config or checker
 * list the result is null.
 */
package de.obvitix.mobile.android.spedionapp.service.tour;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.RequestedTrailerUtil;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.AbstractRequestedTourValueCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TourRequestedValuesCheckResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TourValueCheckContext;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature.TrailerTemperatureCheckConfig;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues.RequestedTourValuesCheckEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

import java.util.List;

public class TourRequestedValuesChecker {

    public TourRequestedValuesCheckResult gatherInfoAndCheckTour(RequestedTourValuesCheckEventGeneratorConfig config, TourMessage tour, Place place, IDataProcessingServiceInterface dataProcessingServiceInterface) {
        // Returning null here tells "nothing configured" apart from an empty merged result.
        if (config != null && config.checkerList != null) {
            Driver driver = Driver.loadFromPreference(dataProcessingServiceInterface.getContext());
            Vehicle vehicle = de.obvitix.mobile.android.spedionapp.model.data.Vehicle.loadFromPreference(dataProcessingServiceInterface.getContext());
            VehicleManagementData vmg = de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData.loadFromPreference(dataProcessingServiceInterface.getContext());
            // getFmsSummary must return non-null, because its fmsdata is read directly.
            FmsData fmsData = dataProcessingServiceInterface.getFmsSummary().fmsdata;
            TrailerTemperatureInfoResponse trailerTemperatureInfoResponse = dataProcessingServiceInterface.getTrailerTemperatureInfo();

            TourRequestedValuesCheckResult result = new TourRequestedValuesCheckResult();

            // May be null. That case is handled only where an index is configured.
            List<String> splittedRequestedTrailerString = RequestedTrailerUtil.splitRequestedTrailerOrLoadCarrierString(tour.requestedTrailer);

            for (AbstractRequestedTourValueCheckConfig checkerConfig : config.checkerList.checkers) {

                // When temperature data or its list is missing, trailer temperature checkers match
                // neither this branch nor the else-if below, so they are skipped and contribute
                // nothing.
                if (trailerTemperatureInfoResponse != null && trailerTemperatureInfoResponse.trailerTemperatureInfoList != null && checkerConfig instanceof TrailerTemperatureCheckConfig) {
                    TrailerTemperatureCheckConfig trailerTemperatureCheckConfig = (TrailerTemperatureCheckConfig) checkerConfig;

                    if (trailerTemperatureCheckConfig.trailerIndexInRequestedTrailer != null) {
                        // An index beyond the split list, or a null list, skips the checker
                        // without merging a result. Index 1 needs at least two entries.
                        if (splittedRequestedTrailerString != null && trailerTemperatureCheckConfig.trailerIndexInRequestedTrailer < splittedRequestedTrailerString.size()) {
                            String trailerIdentifier = splittedRequestedTrailerString.get(trailerTemperatureCheckConfig.trailerIndexInRequestedTrailer);
                            TrailerTemperatureInfo ttInfo = trailerTemperatureInfoResponse.findTrailerTemperatureInfoWithTrailerIdentifier(trailerIdentifier);

                            // A new LanguageTranslator is built for every check.
                            TourValueCheckContext checkContext = new TourValueCheckContext(tour, place, driver, vehicle, vmg, fmsData, new LanguageTranslator(dataProcessingServiceInterface.getContext()), ttInfo, dataProcessingServiceInterface.getContext());
                            TourRequestedValuesCheckResult checkResult = trailerTemperatureCheckConfig.check(checkContext);
                            result.merge(checkResult);
                        }
                    } else {
                        // With no index configured, the checker runs once per trailer in the
                        // response, and an empty list runs it zero times.
                        for (TrailerTemperatureInfo ttInfo : trailerTemperatureInfoResponse.trailerTemperatureInfoList) {
                            TourValueCheckContext checkContext = new TourValueCheckContext(tour, place, driver, vehicle, vmg, fmsData, new LanguageTranslator(dataProcessingServiceInterface.getContext()), ttInfo, dataProcessingServiceInterface.getContext());
                            TourRequestedValuesCheckResult checkResult = trailerTemperatureCheckConfig.check(checkContext);
                            result.merge(checkResult);
                        }
                    }
                } else if (!(checkerConfig instanceof TrailerTemperatureCheckConfig)) {
                    TourValueCheckContext checkContext = new TourValueCheckContext(tour, place, driver, vehicle, vmg, fmsData, new LanguageTranslator(dataProcessingServiceInterface.getContext()), null, dataProcessingServiceInterface.getContext());
                    TourRequestedValuesCheckResult checkResult = checkerConfig.check(checkContext);
                    result.merge(checkResult);
                }


            }

            // With an empty checker list, this is a fresh result with nothing merged into it.
            return result;
        }
        return null;
    }


}
