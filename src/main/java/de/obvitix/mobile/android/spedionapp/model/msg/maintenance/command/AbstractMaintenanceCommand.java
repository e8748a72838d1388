/*
 * Base type for XML-mapped maintenance commands. The static visit passes each command of a
 * MaintenanceMessage, in list order, to one visitor through that command's own visit method.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;

public abstract class AbstractMaintenanceCommand implements IMaintenanceCommand, Serializable {
	private static final long serialVersionUID = -6079289841180087098L;
	public static void visit( MaintenanceMessage m, IMaintenanceCommandVisitor v ) {
		try {
			for( AbstractMaintenanceCommand cmd: m.getAllCommands() ) {
				cmd.visit( v );
			}
		}
		catch( Exception e ) {
			LogEx.e( "Exception:", e );
			e.printStackTrace();
		}

	}
	
}
