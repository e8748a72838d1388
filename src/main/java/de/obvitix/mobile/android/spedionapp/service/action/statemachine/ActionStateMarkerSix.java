/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

public abstract class ActionStateMarkerSix
{
}
