/*
 * Command parsed from DOWNLOAD_APP_COMMAND whose parameters are attributes of that element.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root( name="DOWNLOAD_APP_COMMAND", strict=false )
public class DownloadAndInstallAppMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -8958869555340042829L;
	/**
	 * All three attributes are optional: a missing URL stays null.
	 */
	@Attribute( required=false )
	public String appDownloadURL;
	
	/**
	 * A missing attribute keeps the initializer value false, as with enableSilentUpdate below.
	 */
	@Attribute( required=false )
	public boolean enableForcedUpdate = false;	
	
	@Attribute( required=false )
	public boolean enableSilentUpdate = false;
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
