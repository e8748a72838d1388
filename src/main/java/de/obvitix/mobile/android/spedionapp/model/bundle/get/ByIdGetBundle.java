/*
 * Carries a requested id in an Android Bundle under the key RequestedID, next to whatever the
 * superclass writes, with identifier 1001.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class ByIdGetBundle extends AbstractGetBundle {
	

	private static final String REQUESTEDID = "RequestedID";
	
	
	public Long requestedID;
	
	public ByIdGetBundle(){
		bundleIdentifyer = 1001;
	}
	

	public ByIdGetBundle(DataType dataType) {
		super(dataType);
		bundleIdentifyer = 1001;
	}
	
	public ByIdGetBundle(DataType dataType, Long requestedID) {
		this(dataType);
		this.requestedID = requestedID;
	}
	

	@Override
	public Bundle buildBundle() {
		Bundle bundle =  super.buildBundle();
		// putLong takes a primitive, so a null requestedID throws NullPointerException here when
		// it is unboxed; set the id before building.
		bundle.putLong(REQUESTEDID, requestedID);
		return bundle;
	}

	@Override
	public IBuildableBundle buildObject(Bundle bundle) {
		super.buildObject(bundle);
		// getLong returns 0 when the key is missing, so after a rebuild the id is never null.
		this.requestedID = bundle.getLong(REQUESTEDID);
		return this;
	}
	
	
	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
