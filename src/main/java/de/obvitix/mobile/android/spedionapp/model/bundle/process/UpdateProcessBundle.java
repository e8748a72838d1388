/*
 * Describes replacing a message: the new message is stored through the inherited putMsg, and the
 * ID of the message it replaces is kept in oldMsgID. buildBundle and buildObject extend the
 * superclass conversion to and from an Android Bundle by adding that ID under the OldMsgID key.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;

import java.io.IOException;

public class UpdateProcessBundle extends AbstractProcessBundle {

	private long oldMsgID;
	
	private static final String OldMsgID = "OldMsgID";

	public UpdateProcessBundle() {
		super();
		this.bundleIdentifyer = 1003;
	}

    @Override
    public Bundle buildBundle() {
		Bundle outBundle = super.buildBundle();
        // The ID is added after the superclass has filled the bundle, so this key sits alongside
        // the base data.
        outBundle.putLong(OldMsgID, oldMsgID);
        return outBundle;
	}

    @Override
    public IBuildableBundle buildObject(Bundle inBundle) {
		super.buildObject(inBundle);
        // getLong returns 0 for a missing key, so restoring from a bundle without an old ID sets
        // oldMsgID to 0.
        oldMsgID = inBundle.getLong(OldMsgID);
        return this;
	}

	/**
	 * Boxes the primitive field, so the result is never null; an ID that was never set comes back
	 * as 0.
	 */
	public Long getOldMsgID() {
		return oldMsgID;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

	public UpdateProcessBundle(final DataType dataType,
							   final AbstractMessage newMsgDef) throws IOException {
		// Here dataType comes from the caller, while the no-argument constructor leaves it at the
		// superclass value.
		this.dataType = dataType;
		putMsg(newMsgDef);
		this.bundleIdentifyer = 1003;
	}

	public UpdateProcessBundle(final DataType dataType,
							   final AbstractMessage newMsgDef, final Long oldMsgID)
			throws IOException {
		this.dataType = dataType;
		putMsg(newMsgDef);
		// oldMsgID is unboxed to call putOldMsgID(long), so passing null throws
		// NullPointerException.
		putOldMsgID(oldMsgID);
		this.bundleIdentifyer = 1003;
	}

	public void putOldMsgID(long oldMsgID) {
		this.oldMsgID = oldMsgID;
	}

}
