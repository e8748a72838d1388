/*
 * Empty abstract base type with no fields or methods, so subclasses inherit only what Object
 * provides.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

public abstract class AbstractTrailerBoxEntry 
{
	
}
