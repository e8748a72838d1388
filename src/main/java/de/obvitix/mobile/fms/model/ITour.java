/*
 * Declares no members, so it only serves as a type marker.
 */
package de.obvitix.mobile.fms.model;

public interface ITour
{
}
