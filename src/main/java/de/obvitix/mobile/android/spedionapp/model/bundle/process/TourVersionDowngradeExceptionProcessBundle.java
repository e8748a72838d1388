/*
 * Signals a tour version downgrade as a DataType.INFO process bundle with no payload; its fixed
 * identifier and data type are all it carries.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class TourVersionDowngradeExceptionProcessBundle extends AbstractProcessBundle {
	
	public TourVersionDowngradeExceptionProcessBundle(){
		super();
		bundleIdentifyer = 1068;
		this.dataType = DataType.INFO;
	}
	
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}

}
