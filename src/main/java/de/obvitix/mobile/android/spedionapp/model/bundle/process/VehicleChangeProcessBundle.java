/*
 * Signals a vehicle change as a DataType.INFO process bundle with no payload; visit passes it to
 * the visitor overload for this type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public class VehicleChangeProcessBundle extends AbstractProcessBundle {
	
	public VehicleChangeProcessBundle(){
		super();
		bundleIdentifyer = 1049;
		this.dataType = DataType.INFO;
	}
	
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
}
