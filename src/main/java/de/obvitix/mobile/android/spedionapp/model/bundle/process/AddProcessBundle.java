/*
 * Carries a message to be added to the database under identifier 1002, with the data type chosen
 * by the caller.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.io.IOException;

/**
 * 
 * Process bundle to transport message data to add them into database, 1002
 *
 */
public class AddProcessBundle extends AbstractProcessBundle {
	
	/**
	 * The no-arg constructor leaves `dataType` as the superclass set it; only the two-argument
	 * constructor assigns it.
	 */
	public AddProcessBundle() {
		super();
		bundleIdentifyer = 1002;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	public AddProcessBundle(DataType data, AbstractMessage msg) throws IOException {
		super();
		dataType = data;
		// `putMsg` may throw IOException, in which case construction fails and no half-filled
		// bundle escapes.
		putMsg(msg);
		bundleIdentifyer = 1002;
	}
	
}
