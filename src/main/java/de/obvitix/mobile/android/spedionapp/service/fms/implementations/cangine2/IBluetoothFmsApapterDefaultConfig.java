/*
 * Supplies an adapter's default configuration as key/value entries.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import java.util.Map;
import java.util.Set;

public interface IBluetoothFmsApapterDefaultConfig {
	public Set<Map.Entry<String, String>> getConfigSet();
}
