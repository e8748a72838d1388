/*
 * Command parsed from DELETE_FILE_ON_SD that carries one path for the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="DELETE_FILE_ON_SD", strict=false )
public class DeleteFileOnSDMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -5861113306435026906L;
	/**
	 * Required: a DELETE_FILE_ON_SD element without a path child fails to parse.
	 */
	@Element( name="path", required=true )
	public String path;
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
