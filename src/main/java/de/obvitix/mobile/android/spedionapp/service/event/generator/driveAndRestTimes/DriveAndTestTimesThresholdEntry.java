/*
 * One threshold read from XML attributes: the algorithm name it applies to, which may be All, and
 * the remaining-duration limit at or below which the event is raised.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.driveAndRestTimes;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DriveAndTestTimesThresholdEntry", strict = false)
public class DriveAndTestTimesThresholdEntry {
    @Attribute
    public DTCOAnalysisAlgorithmName name;
    @Attribute
    public Duration thresholdDuration;
}
