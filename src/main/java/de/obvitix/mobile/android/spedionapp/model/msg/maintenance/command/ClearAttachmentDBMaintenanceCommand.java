/*
 * Parameterless command parsed from CLEAR_ATTACHMENT_DB; visit dispatches to the visitor overload
 * for this class through its static type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="CLEAR_ATTACHMENT_DB", strict=false )
public class ClearAttachmentDBMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 6653903144335465689L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
		
	}

}
