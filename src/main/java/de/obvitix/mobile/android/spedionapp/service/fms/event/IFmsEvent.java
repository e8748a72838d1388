/*
 * Serializable base type shared by every event passed from publishers to listeners.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

import java.io.Serializable;

public interface IFmsEvent extends Serializable {
	
}
