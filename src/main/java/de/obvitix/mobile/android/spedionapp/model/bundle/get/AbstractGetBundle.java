/*
 * Base class for the get bundles, which set their identifier and data type in their own
 * constructors. The no-argument constructor assigns nothing here, and the other one stores the
 * given data type.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

public abstract class AbstractGetBundle extends AbstractBundle implements IGetBundleVisitable {

	public AbstractGetBundle() {

	}

	public AbstractGetBundle(DataType dataType) {
		this.dataType = dataType;
	}

}
