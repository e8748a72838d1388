/*
 * XML-mapped rule that decides whether the trailer event is active. It counts trailers and load
 * carriers in the given vehicle management data, optionally only those matching a required string,
 * and checks each count against an inclusive minimum and maximum. Both ranges must hold. The
 * constructor's defaults make an unset bound impose no limit, and create hands this config to a
 * new generator.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TrailerEventGeneratorConfig", strict = false)
public class TrailerEventGeneratorConfig extends
        AbstractTimerBasedEventGeneratorConfig {

    /**
     * When null, every trailer is counted; otherwise only trailers whose subcategory equals this
     * string exactly.
     */
    @Attribute(required = false)
    public String requiredTrailerSubcategory;
    @Attribute(required = false)
    public Integer minTrailerCountInclusive;
    @Attribute(required = false)
    public Integer maxTrailerCountInclusive;

    /**
     * Matched against a load carrier's type, not a subcategory; null counts every load carrier.
     */
    @Attribute(required = false)
    public String requiredLoadCarrierSubcategory;
    @Attribute(required = false)
    public Integer minLoadCarrierCountInclusive;
    @Attribute(required = false)
    public Integer maxLoadCarrierCountInclusive;

    /**
     * Defaults of 0 and Integer.MAX_VALUE accept any count, so a config naming only a minimum or
     * only a maximum still yields a closed range.
     */
    public TrailerEventGeneratorConfig() {
        super();
        minTrailerCountInclusive = 0;
        maxTrailerCountInclusive = Integer.MAX_VALUE;
        minLoadCarrierCountInclusive = 0;
        maxLoadCarrierCountInclusive = Integer.MAX_VALUE;
    }

    private int getLoadCarrierCount(VehicleManagementData vehicleManagementData) {
        int loadCarrierCount = 0;
        for (LoadCarrier loadCarrier : vehicleManagementData.getLoadCarriers()) {
            if (requiredLoadCarrierSubcategory != null) {
                // The required value is the receiver of equals, so a null type simply fails to
                // match.
                if (requiredLoadCarrierSubcategory.equals(loadCarrier.getType())) {
                    loadCarrierCount++;
                }
            } else {
                loadCarrierCount++;
            }
        }
        return loadCarrierCount;
    }

    private int getTrailerCount(VehicleManagementData vehicleManagementData) {
        int trailerCount = 0;
        for (Trailer trailer : vehicleManagementData.getTrailers()) {
            if (requiredTrailerSubcategory != null) {
                if (requiredTrailerSubcategory.equals(trailer.getSubCategory())) {
                    trailerCount++;
                }
            } else {
                trailerCount++;
            }
        }
        return trailerCount;
    }

    /*
     * Factory
     */
    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
        return new TrailerEventGenerator(this);
    }

    public boolean isActiveOnCurrentVehicleManagementData(
            VehicleManagementData vehicleManagementData) {

        int trailerCount = getTrailerCount(vehicleManagementData);
        int loadCarrierCount = getLoadCarrierCount(vehicleManagementData);

        boolean minMaxTrailerCountInRange = (trailerCount >= minTrailerCountInclusive)
                && (trailerCount <= maxTrailerCountInclusive);
        boolean minMaxLoadCarrierCountInRange = (loadCarrierCount >= minLoadCarrierCountInclusive)
                && (loadCarrierCount <= maxLoadCarrierCountInclusive);

        // Example: subcategory "A", min 1, max 2 and trailers with subcategories A, B, A give a
        // trailer count of 2, inside the range. With no load carrier settings any load carrier
        // count passes, so the result is true. A third A trailer would make it false.
        return (minMaxTrailerCountInRange && minMaxLoadCarrierCountInRange);

    }
}
