/*
 * Pairs an int form code with an untyped Object value.
 */
package de.obvitix.mobile.fms.model;

public interface IEvent
{
	int getForm();

	Object getValue();
}
