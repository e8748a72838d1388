/*
 * Configuration for the remote download failure generator, read from XML. It supplies the two
 * checks the generator uses: whether a failure's error name counts, and whether the counted
 * failures have reached the threshold.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.dtco;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="RemoteDownloadFailureEventGeneratorConfig", strict=false)
public class RemoteDownloadFailureEventGeneratorConfig extends AbstractEventGeneratorConfig {

    /**
     * Marked as a required attribute, so Simple XML rejects a config element without it.
     */
    @Attribute(name="errorName")
    public String errorName;
	
	/**
	 * Optional; when absent every counted failure raises an event.
	 */
	@Attribute(name="nrOfFailures", required=false)
	public Integer nrOfFailures;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
	    return new RemoteDownloadFailureEventGenerator(this, serviceWorker.getRemoteDownloadManager());
	}

	public boolean isEventOnError(String errorName) {
	    // A null filter matches any error name, including null; otherwise equality is exact and
	    // case-sensitive.
	    if (this.errorName != null) {
	        return this.errorName.equals(errorName);
	    }
	    return true;
	}
	
	public boolean isEventOnErrorCount(int errorCounter){
	    // Example: nrOfFailures 2 gives false for counter 1 and true for 2, 3 and beyond.
	    return nrOfFailures == null || errorCounter >= nrOfFailures;
	}
}
