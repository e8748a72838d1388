/*
 * Contract for every command: visit hands the command to a visitor, which picks an overload by its
 * concrete type.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

public interface IMaintenanceCommand {
	void visit(IMaintenanceCommandVisitor v);
}
