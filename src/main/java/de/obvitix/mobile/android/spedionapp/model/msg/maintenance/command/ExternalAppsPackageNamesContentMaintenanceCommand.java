/*
 * Parameterless command parsed from LIST_EXTERNAL_APPS_PACKAGE_NAMES; visit passes this so the
 * visitor overload for this class is chosen.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import org.simpleframework.xml.Root;

@Root( name="LIST_EXTERNAL_APPS_PACKAGE_NAMES", strict=false )
public class ExternalAppsPackageNamesContentMaintenanceCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = 7599041415146667843L;

	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

}
