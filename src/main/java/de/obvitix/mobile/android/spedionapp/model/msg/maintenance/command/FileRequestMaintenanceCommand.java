/*
 * Command parsed from FILE_REQUEST carrying one path for the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="FILE_REQUEST", strict=false )
public class FileRequestMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -3907785718790845622L;
	/**
	 * With no name given, the element is named after the field, path, and it is required.
	 */
	@Element
	public String path;
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
