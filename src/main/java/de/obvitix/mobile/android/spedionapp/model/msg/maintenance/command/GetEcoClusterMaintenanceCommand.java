/*
 * Parameterless command parsed from GET_ECOCLUSTER; visit passes this so the visitor overload for
 * this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="GET_ECOCLUSTER", strict=false )
public class GetEcoClusterMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 5928943210344175084L;

	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}
}
