/*
 * Signals an automatic reboot with no payload, tagged with identifier 1072 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * 
 * Process bundle to notice an automatic reboot.
 *
 */
public class AutomaticRebootProcessBundle extends AbstractProcessBundle {

	public AutomaticRebootProcessBundle() {
		super();
		bundleIdentifyer = 1072;
		dataType = DataType.INFO;
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

}
