/*
 * Command parsed from DELETE_ALL_FILES_IN_DIR that carries a directory path and an optional regEX
 * string for the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="DELETE_ALL_FILES_IN_DIR", strict=false )
public class DeleteAllFilesInDirMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -5861113306435026906L;
	/**
	 * Required: parsing fails if the path child element is missing.
	 */
	@Element( name="path", required=true )
	public String path;
	
	/**
	 * Optional: stays null when the regEX element is absent.
	 */
	@Element( name="regEX", required=false )
	public String regEX;
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
