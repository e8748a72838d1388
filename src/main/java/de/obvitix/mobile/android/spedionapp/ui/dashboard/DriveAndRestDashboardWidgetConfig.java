/*
 * Maps dashboard drive-and-rest widget options from XML through Simple XML annotations; each flag
 * is an optional attribute.
 */
package de.obvitix.mobile.android.spedionapp.ui.dashboard;

import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict parsing tolerates unknown attributes and elements. A missing flag stays false, and a
 * missing list stays null.
 */
@Root(strict = false)
public class DriveAndRestDashboardWidgetConfig {
    @Attribute(required = false)
    public boolean showPause;

    @Attribute(required = false)
    public boolean showRest;

    @Attribute(required = false)
    public boolean showExceedings;

    @Attribute(required = false)
    public boolean showDailyRestTimes;

    /**
     * Reads an NextRestAlgos element holding NextRestAlgo entries, each parsed as an algorithm
     * name.
     */
    @ElementList(entry = "NextRestAlgo", name = "NextRestAlgos", required = false)
    public List<DTCOAnalysisAlgorithmName> NextRestAlgos;
}
