/*
 * Callback that handles one item of type T and reports a name.
 */
package de.obvitix.mobile.fms.apapter.cangine.action;

public interface Action<T> {
	public void doAction(T item);
	public String getName();
}
