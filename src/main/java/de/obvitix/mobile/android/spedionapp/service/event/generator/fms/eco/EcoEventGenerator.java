/*
 * Raises events whenever a stateful FMS algorithm, chosen by class name in the config, reports FMS
 * data as active. The algorithm is built once in the constructor; if that fails the error is
 * logged and rethrown, so no generator is created. Its internal state is reset when FMS data times
 * out and when the generator stops.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.eco;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.fms.algorithm.IStatefulFmsAlgorithm;

public class EcoEventGenerator extends AbstractFmsBasedEventGenerator<EcoEventGeneratorConfig>{

    private IStatefulFmsAlgorithm algorithm;

    public EcoEventGenerator(EcoEventGeneratorConfig config, IFmsManager fmsManager) {
        super(config, fmsManager);
        try{
            this.algorithm = config.createAlgorithm();
        }
        catch(Exception e){
            LogEx.e(e);
            EventEngineServiceWorker.writeLog("Could not instatiate EcoEventGenerator with algorithm " + config.algorithmName);
            this.algorithm = null;
            throw new RuntimeException("Invalid algorithm " + config.algorithmName);
        }
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData) {
        // The decision is delegated entirely to the algorithm, which keeps its own state across
        // calls.
        return this.algorithm.isActive(fmsData);
    }

    @Override
    public void onFmsDataTimeout() {
        super.onFmsDataTimeout();
        // Called after the base timeout handling so stale algorithm state is not carried into the
        // next data stream.
        this.algorithm.reset();
    }

    @Override
    public void stop(){
        super.stop();
        // Reset after stopping so a restarted generator starts from a fresh algorithm state.
        this.algorithm.reset();
    }

}
