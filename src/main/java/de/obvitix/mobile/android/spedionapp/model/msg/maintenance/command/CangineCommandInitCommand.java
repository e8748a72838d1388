/*
 * Command parsed from CANGINE_COMMAND_INIT that carries a nested CangineCommand element. Visitors
 * read that payload through the getter.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command;

import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands.CangineCommand;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name="CANGINE_COMMAND_INIT", strict=false )
public class CangineCommandInitCommand extends AbstractMaintenanceCommand {
	private static final long serialVersionUID = -6323103022931885388L;
	/**
	 * Because required=false, an element without a CangineCommand child still parses, leaving this
	 * field null, so callers of getCangineCommand must handle null.
	 */
	@Element( name="CangineCommand", required=false )
	private CangineCommand cangineCommand;
	
	
	@Override
	public void visit(IMaintenanceCommandVisitor visitor) {
		visitor.visit( this );
	}

	public CangineCommand getCangineCommand() {
		return cangineCommand;
	}

	public void setCangineCommand(CangineCommand cangineCommand) {
		this.cangineCommand = cangineCommand;
	}
	 

}
