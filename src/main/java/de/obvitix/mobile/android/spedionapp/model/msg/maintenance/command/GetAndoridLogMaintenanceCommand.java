/*
 * Parameterless command parsed from GET_ANDORID_LOG_REQUEST; visit passes this so the visitor
 * overload for this class runs.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_ANDORID_LOG_REQUEST", strict=false )
public class GetAndoridLogMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 4604218019085540168L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
