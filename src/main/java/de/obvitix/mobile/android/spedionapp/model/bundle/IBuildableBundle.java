/*
 * Contract for objects that convert themselves to and from an Android Bundle.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle;

import android.os.Bundle;

public interface IBuildableBundle {
	Bundle buildBundle();

	IBuildableBundle buildObject(Bundle bundle);
}
