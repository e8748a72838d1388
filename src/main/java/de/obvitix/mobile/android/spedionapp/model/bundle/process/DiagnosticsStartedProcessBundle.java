/*
 * Signals that diagnostics were started, with no payload, tagged with identifier 1069 and data
 * type ATTACHMENT-independent INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * 
 * Process bundle to notice that diagnostics were started.
 *
 */
public class DiagnosticsStartedProcessBundle extends AbstractProcessBundle {

	public DiagnosticsStartedProcessBundle() {
		super();
		bundleIdentifyer = 1069;
		dataType = DataType.INFO;
	}

	@Override
	public void visit(final IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

}
