/*
 * Serializable owner type for a task definition, exposing an integer ID.
 */
package de.obvitix.mobile.android.spedionapp.model.task;

import java.io.Serializable;

public interface ITaskOwner extends Serializable {
	public int getID();
}
