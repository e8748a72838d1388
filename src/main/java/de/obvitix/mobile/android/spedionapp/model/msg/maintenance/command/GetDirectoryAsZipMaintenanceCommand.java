/*
 * Command parsed from GET_DIRECTORY_AS_ZIP carrying one directory path for the visitor.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="GET_DIRECTORY_AS_ZIP", strict=false )
public class GetDirectoryAsZipMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -3907785718790845622L;
	/**
	 * Element name defaults to the field name path; it is required.
	 */
	@Element
	public String path;
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
