/*
 * Contract for Knox commands whose target state is one boolean, keyed by the preference name the
 * command returns.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;

public interface IBooleanPrefBasedKnoxCommand extends IKnoxCommand {

	String getPrefName();

	void setAllowed(boolean b);

}
