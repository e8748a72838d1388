package de.obvitix.mobile.android.spedionapp.model.bundle.process;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 *
 * Process bundle to notice device infos change (in reality there is no info)
 *
 */
public class DeviceInfosChangeProcessBundle extends AbstractProcessBundle {

	/**
	 * Carries no payload; only its identifier and the INFO data type are set.
	 */
	public DeviceInfosChangeProcessBundle() {
		super();
		// 1031 is CoDriverChangeProcessBundle's; BundleBuilder keys its classes by identifier.
		bundleIdentifyer = 1078;
		dataType = DataType.INFO;
	}

	@Override
	public void visit(IProcessBundleVisitor visitor) {
		visitor.visit(this);
	}
	
}
