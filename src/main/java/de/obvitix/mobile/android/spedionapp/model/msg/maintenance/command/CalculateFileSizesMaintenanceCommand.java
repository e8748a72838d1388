/*
 * Parameterless command parsed from FILE_SIZES_COMMAND; visit passes this so the visitor overload
 * for this exact class runs.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="FILE_SIZES_COMMAND", strict=false )
public class CalculateFileSizesMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -3709232043793818691L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}
}
