/*
 * Command with no fields of its own, bound to the MEASURE_INTERNET_SPEED_TEST_COMMAND root; it
 * carries nothing but its type, which visit hands to the matching visitor overload.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root(name = "MEASURE_INTERNET_SPEED_TEST_COMMAND", strict = false)
public class MeasureInternetSpeedMaintenanceCommand extends AbstractMaintenanceCommand {
    private static final long serialVersionUID = 2768633650523860877L;

    @Override
    public void visit(final IMaintenanceCommandVisitor visitor) {
        visitor.visit(this);
    }

}
