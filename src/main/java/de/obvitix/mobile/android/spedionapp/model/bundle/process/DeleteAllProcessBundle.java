/*
 * Requests that all data of one data type be cleared, under identifier 1005; it carries no
 * message, only the type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 *
 * Process bundle to transport message data type to reset database, 1005
 *
 */
public class DeleteAllProcessBundle extends AbstractProcessBundle {
	
	public DeleteAllProcessBundle() {
		super();
		bundleIdentifyer = 1005;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
	/**
	 * Unlike the no-arg constructor, this one sets `dataType`, which tells the receiver which data
	 * to clear.
	 */
	public DeleteAllProcessBundle(DataType data) {
		super();
		dataType = data;
		bundleIdentifyer = 1005;
	}
	
}
