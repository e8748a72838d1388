/*
 * Holds one command as an XML-mapped list of sub-commands that run in list order. A sub-command
 * stays pending until its done flag is set, and the command is finished once none is pending.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CangineCommand", strict = false)
public class CangineCommand implements Serializable {

	private static final long serialVersionUID = 6825800119959133240L;

	@ElementList(required = false, inline = true)
	private ArrayList<CangineSubCommand> subCommands;

	public void addSubCommands(CangineSubCommand subCommand) {

		if (subCommands == null) {
			subCommands = new ArrayList<CangineSubCommand>();
		}

		subCommands.add(subCommand);
	}

	public boolean areAllSubCommandsDone() {
		return getNextUnDoneSubCommand() == null;
	}

	/**
	 * Scans in list order and returns the first pending sub-command. It returns null when the list
	 * is null, empty or fully done, which is the test areAllSubCommandsDone relies on.
	 */
	public CangineSubCommand getNextUnDoneSubCommand() {

		if (subCommands != null) {

			for (CangineSubCommand cangineSubCommand : subCommands) {
				if (!cangineSubCommand.isDone()) {
					return cangineSubCommand;
				}
			}
		}

		return null;
	}

	public ArrayList<CangineSubCommand> getSubCommands() {
		return subCommands;
	}

	public void setSubCommands(ArrayList<CangineSubCommand> subCommands) {
		this.subCommands = subCommands;
	}

}
