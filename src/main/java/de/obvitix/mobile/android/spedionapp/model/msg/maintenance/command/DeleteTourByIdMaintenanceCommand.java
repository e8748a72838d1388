/*
 * Command parsed from DELETE_TOUR_BY_ID that carries the tour id and a silent flag.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="DELETE_TOUR_BY_ID", strict=false )
public class DeleteTourByIdMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -9148766140733191054L;

	/**
	 * No required flag is given, so a TourID element must be present.
	 */
	@Element( name="TourID" )
	public Long tourId;

	/**
	 * When Silent is absent the initializer value false is kept.
	 */
	@Element( name="Silent", required = false )
	public boolean silent = false;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
