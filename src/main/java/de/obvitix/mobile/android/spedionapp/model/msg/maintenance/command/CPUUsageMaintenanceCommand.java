/*
 * Parameterless command parsed from CPU_USAGE; its visit passes itself so the visitor overload for
 * this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="CPU_USAGE", strict=false )
public class CPUUsageMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -3907785718790845622L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
