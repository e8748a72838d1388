/*
 * Declares no members, so it acts only as a type marker.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

public interface IEditTextScanner 
{

	
}
