/*
 * Base for Knox commands driven by one boolean flag, which starts as true unless the constructor
 * is given a value; subclasses read it through isAllowed when they apply their policy.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

public abstract class AbstractBooleanPrefBasedKnoxCommand implements IBooleanPrefBasedKnoxCommand {

	private boolean allowed = true;

	public AbstractBooleanPrefBasedKnoxCommand(final boolean allowed) {
		super();
		this.allowed = allowed;
	}

	public AbstractBooleanPrefBasedKnoxCommand() {
		super();
	}

	@Override
	public void removeRestriction(final Context ctx) {
		// The flag is set before executeCommand runs, so the subclass applies its unrestricted
		// state; the command's result is discarded.
		setAllowed(true);
		executeCommand(ctx);
	}

	protected boolean isAllowed() {
		return allowed;
	}

	@Override
	public void setAllowed(final boolean allowed) {
		this.allowed = allowed;
	}

}
