/*
 * Turns tire data updates into events while started: start registers with the tire service worker
 * and stop unregisters. Each update's tire events and tire states are checked against the config;
 * matching ones start an event and the rest finish theirs. Tire events get fresh event info with
 * ids numbered in list order. Tire states reuse cached event info keyed by the tire's description
 * hash, so the same tire keeps the same id across updates.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tire;

import de.obvitix.mobile.android.spedionapp.model.tire.TireEventForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.tire.TireInfoListener;
import de.obvitix.mobile.android.spedionapp.service.tire.TireServiceWorker;
import de.obvitix.mobile.android.spedionapp.ui.tire.TireStringRepresentator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TireEventGenerator extends AbstractEventGenerator<TireEventGeneratorConfig>
        implements TireInfoListener {
    private final TireServiceWorker tireServiceWorker;
    /**
     * Event info per tire description hash, reused so a tire state keeps one object and one id
     * across updates; it is emptied on start.
     */
    private final HashMap<String,IEventInfo> eventInfoCache = new HashMap<>();

    public TireEventGenerator(final TireEventGeneratorConfig pConfig,
                              final TireServiceWorker pTireServiceWorker) {
        super(pConfig);
        tireServiceWorker = pTireServiceWorker;
    }

    /**
     * Builds new event info whose id is the config id plus the given index, with the config
     * timeout. It adds the level, code and description as strings when they are present.
     */
    private IEventInfo getEventInfo(TireEventForProcessing tireEventForProcessing, int i) {
        IEventInfo eventInfo = new DefaultEventInfo(
                getConfig().getId() + "_" + i,
                getConfig().getTimeout());

        if (tireEventForProcessing.stateLevel != null) {
            eventInfo.addAdditionalValue("EventLevel", "" + tireEventForProcessing.stateLevel);
        }
        if (tireEventForProcessing.stateCode != null) {
            eventInfo.addAdditionalValue("EventCode", "" + tireEventForProcessing.stateCode);
        }
        eventInfo.addAdditionalValue("StateDescription", tireEventForProcessing.getDescription());
        return eventInfo;
    }

    @Override
    public void onTireInfoUpdate(final TireInfoForProcessing pNewTireInfo) {
        if (pNewTireInfo.tireEvents != null) {
            // The index only advances on active events, and an inactive event finishes under the
            // current index. Example: events that are active, inactive, active give onEvent for id
            // _0, onEventFinished for _1, then onEvent for _1.
            int i = 0;
            for (TireEventForProcessing nextTireEventForProcessing : pNewTireInfo.tireEvents) {
                if (getConfig().isActiveForTireEvent(nextTireEventForProcessing)) {
                    onEvent(getEventInfo(nextTireEventForProcessing, i++));
                } else {
                    onEventFinished(getEventInfo(nextTireEventForProcessing, i));
                }
            }
        }

        if (pNewTireInfo.tireStates != null) {
            for (TireStateForProcessing nextTireStateForProcessing : pNewTireInfo.tireStates) {
                // The axle's tire pair count is passed on to build the tire position text.
                IEventInfo eventInfo = getEventInfo(nextTireStateForProcessing, pNewTireInfo.getTirePairCountOnAxle(nextTireStateForProcessing.axle));
                if (getConfig().isActiveForTireState(nextTireStateForProcessing)) {
                    onEvent(eventInfo);
                } else {
                    onEventFinished(eventInfo);
                }
            }
        }
    }

    @Override
    public void start() {
        super.start();
        tireServiceWorker.registerTireInfoListener(this);
        // The cache is emptied on each start, so event info objects from an earlier run are not
        // reused.
        eventInfoCache.clear();
    }

    @Override
    public void stop() {
        tireServiceWorker.unregisterTireInfoListener(this);
        super.stop();
    }

    /**
     * Fetches or creates the event info for one tire state and refills its values from the current
     * state.
     */
    private IEventInfo getEventInfo(TireStateForProcessing tireInfoForProcessing, int additionalTires2Axle) {
        String key = tireInfoForProcessing.getTireDescriptionHash();

        IEventInfo eventInfo;
        if(eventInfoCache.containsKey(key)){
            eventInfo = eventInfoCache.get(key);
            // Clearing the old values keeps readings that are now null from staying over from the
            // previous update.
            if(eventInfo.getAdditionalValues() != null)
                eventInfo.getAdditionalValues().clear();
        } else {
            eventInfo = new DefaultEventInfo(
                getConfig().getId() + "_" + key,
                getConfig().getTimeout());
        }

        if (tireInfoForProcessing.tire != null) {
            eventInfo.addAdditionalValue("Tire", "" + tireInfoForProcessing.tire);
        }
        if (tireInfoForProcessing.axle != null) {
            eventInfo.addAdditionalValue("Axle", "" + tireInfoForProcessing.axle);
        }

        // Two decimals with US symbols give a dot separator whatever the device locale, so 8.5
        // becomes 8.50.
        Format originalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

        if (tireInfoForProcessing.getPressureNormalisedInBar() != null) {
            eventInfo.addAdditionalValue("PressureNormalisedInBar", "" + originalFormat.format(tireInfoForProcessing.getPressureNormalisedInBar()));
        }

        if (tireInfoForProcessing.temperatureInCelsius != null) {
            eventInfo.addAdditionalValue("TemperatureInCelsius", "" + originalFormat.format(tireInfoForProcessing.temperatureInCelsius));
        }

        if (tireInfoForProcessing.getPressureInBar() != null) {
            eventInfo.addAdditionalValue("PressureInBar", "" + originalFormat.format(tireInfoForProcessing.getPressureInBar()));
        }

        if (tireInfoForProcessing.getTargetPressureInBar() != null) {
            eventInfo.addAdditionalValue("TargetPressureInBar", "" + originalFormat.format(tireInfoForProcessing.getTargetPressureInBar()));
        }

        if (tireInfoForProcessing.stateCode != null || tireInfoForProcessing.stateDescription != null) {
            eventInfo.addAdditionalValue("StateDescription", TireStringRepresentator.getStringRepresentation(tireInfoForProcessing.stateCode, tireInfoForProcessing.stateDescription));
        }

        // TirePosition is set on every call, even when axle or tire is null.
        eventInfo.addAdditionalValue("TirePosition", TireStringRepresentator.getStringRepresentation(tireInfoForProcessing.axle, tireInfoForProcessing.tire, additionalTires2Axle));

        // Storing the info here lets the next update find it by key.
        eventInfoCache.put(key, eventInfo);

        return eventInfo;
    }
}
