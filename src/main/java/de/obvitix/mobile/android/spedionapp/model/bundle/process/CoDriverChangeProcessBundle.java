/*
 * Signals a co-driver change with no payload, tagged with identifier 1031 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 *
 * Process bundle to notice co-driver change
 *
 */
public class CoDriverChangeProcessBundle extends AbstractProcessBundle {
	
	public CoDriverChangeProcessBundle() {
		super();
		bundleIdentifyer = 1031;
		dataType = DataType.INFO;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
