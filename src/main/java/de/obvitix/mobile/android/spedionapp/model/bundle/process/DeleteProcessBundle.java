/*
 * Carries a message to be deleted from the database under identifier 1004, with the data type
 * chosen by the caller.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.io.IOException;

/**
 *
 * Process bundle to tranport message data to delete it from database, 1004
 *
 */
public class DeleteProcessBundle extends AbstractProcessBundle {
	
	public DeleteProcessBundle() {
		super();
		bundleIdentifyer = 1004;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	public DeleteProcessBundle(DataType data, AbstractMessage msg) throws IOException {
		super();
		dataType = data;
		// The message is stored before the identifier is set; if `putMsg` throws IOException the
		// constructor fails and no bundle is returned.
		putMsg(msg);
		bundleIdentifyer = 1004;
	}
	
}
