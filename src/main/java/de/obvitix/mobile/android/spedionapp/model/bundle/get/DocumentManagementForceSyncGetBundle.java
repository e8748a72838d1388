/*
 * Carries a single isFirstTry flag that is written to and read from an Android Bundle after the
 * superclass data, with identifier 1074 and data type INFO.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class DocumentManagementForceSyncGetBundle extends AbstractGetBundle {
	
	private static final String EXTRA_FIRST_TRY = "EXTRA_FIRST_TRY";
	public boolean isFirstTry = false;
	
	public DocumentManagementForceSyncGetBundle(){
		this.bundleIdentifyer = 1074;
		this.dataType = DataType.INFO;
	}
	
	public DocumentManagementForceSyncGetBundle(boolean isFirstTry) {
		this();
		this.isFirstTry = isFirstTry;
	}

	@Override
	public void addAdditionalDataToBundle(Bundle bundle) {
		// Writes the superclass data before the flag, in the same order that
		// readAdditionalDataFromBundle reads it back.
		super.addAdditionalDataToBundle(bundle);
		bundle.putBoolean(EXTRA_FIRST_TRY, isFirstTry);
	}

	@Override
	public void readAdditionalDataFromBundle(Bundle bundle) {
		super.readAdditionalDataFromBundle(bundle);
		// A missing key reads as false, which is the same as the field's default.
		this.isFirstTry = bundle.getBoolean(EXTRA_FIRST_TRY);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
