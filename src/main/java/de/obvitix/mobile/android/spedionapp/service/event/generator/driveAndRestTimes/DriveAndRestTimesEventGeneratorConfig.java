/*
 * Simple XML config for the drive and rest times generator. It holds the thresholds keyed by
 * algorithm name. Thresholds are serialised through the getter and setter pair as an inline list,
 * and rebuilt into the map on load. The generator asks this config which algorithms have a
 * threshold and what that threshold is.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.driveAndRestTimes;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DriveAndRestTimesEventGeneratorConfig", strict = false)
public class DriveAndRestTimesEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {


    /**
     * Keyed by entry name. The entry under DTCOAnalysisAlgorithmName.All acts as a catch-all for
     * algorithms without their own entry.
     */
    private final HashMap<DTCOAnalysisAlgorithmName, DriveAndTestTimesThresholdEntry> thresholds;


    public DriveAndRestTimesEventGeneratorConfig() {
        super();
        thresholds = new HashMap<DTCOAnalysisAlgorithmName, DriveAndTestTimesThresholdEntry>();
    }

    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new DriveAndRestTimesEventGenerator(this, eventEngineServiceWorker.getDriveAndRestTimesAnalysisService(), eventEngineServiceWorker.getContext());
    }

    /**
     * An exact match wins over All; for example, a specific entry of 1:00 is used even when All
     * says 0:30. With no match and no All entry, this returns null.
     */
    public DriveAndTestTimesThresholdEntry getDriveAndTestTimesThresholdEntry(DTCOAnalysisAlgorithmName algoName) {
        if (thresholds.containsKey(algoName))
            return thresholds.get(algoName);
        if (thresholds.containsKey(DTCOAnalysisAlgorithmName.All)) {
            return thresholds.get(DTCOAnalysisAlgorithmName.All);
        }

        return null;
    }

    @ElementList(inline = true, required = false)
    public ArrayList<DriveAndTestTimesThresholdEntry> getThresholds() {
        if (thresholds != null)
            return new ArrayList<DriveAndTestTimesThresholdEntry>(thresholds.values());
        return null;
    }

    public boolean hasDriveAndTestTimesThresholdEntry(DTCOAnalysisAlgorithmName algoName) {
        if (thresholds.containsKey(DTCOAnalysisAlgorithmName.All))
            return true;
        return thresholds.containsKey(algoName);
    }

    @ElementList(inline = true, required = false)
    public void setThresholds(ArrayList<DriveAndTestTimesThresholdEntry> thres) {
        if (thres != null) {
            for (DriveAndTestTimesThresholdEntry entry : thres) {
                thresholds.put(entry.name, entry);
            }
        }
    }

    public int size() {
        return thresholds.size();
    }
}
