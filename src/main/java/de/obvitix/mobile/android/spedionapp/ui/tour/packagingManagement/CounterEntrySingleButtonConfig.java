/*
 * Describes one quick-selection button, read from XML attributes. It holds a label, optional state
 * values for load, unload or load-unload, and a flag to then open the driver state dialogs. A
 * second flag decides whether existing states get overwritten. Missing attributes leave strings
 * null and flags false.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CounterEntrySingleButtonConfig {
    @Attribute(required = false)
    public String label;
    @Attribute(required = false)
    public String selectLoadUnloadState;
    @Attribute(required = false)
    public String selectLoadState;
    @Attribute(required = false)
    public String selectUnloadState;
    @Attribute(required = false)
    public boolean startDriverStateInputs = false;
    @Attribute(required = false)
    public boolean overrideExistingState = false;
}
