/*
 * Names fixed action types, each paired with a constant number that getForm returns.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

/**
 * Important static action types
 */
public enum ImportantActionTypes {
	Ruhe(1688);

	private int action;

	private ImportantActionTypes(int action) {
		this.action = action;
	}

	public int getForm() {
		return action;
	}
}
